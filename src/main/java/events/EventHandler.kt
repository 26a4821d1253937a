/*
 * Receives an Event, and has a single method so that a lambda can implement it.
 */
package events

fun interface EventHandler {
    fun handle(event: Event)
}
