package natives

/**
 * The crash reporter's native part.
 */
interface NativeComponent
