/*
 * A unit of work, given as a lambda, that returns an untyped result.
 */
package eventstore

fun interface DatabaseStep {
    fun run(): Any?
}
