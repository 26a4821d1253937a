package format

/**
 * How an event's payload is encoded, by name.
 */
class PayloadFormat(val name: String)
