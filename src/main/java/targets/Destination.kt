package targets

/**
 * A backend that events are uploaded to, by name.
 */
class Destination(val name: String)
