/*
 * An event carrying one untyped payload, which may be null.
 */
package events

class Event(val payload: Any?)
