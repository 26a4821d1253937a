package observers

/**
 * Something that can be observed; DispatchTask takes one as kind 0.
 */
class Subject
