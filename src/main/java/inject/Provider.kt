/*
 * Supplies a value on demand, and get may return null.
 */
package inject

fun interface Provider {
    fun get(): Any?
}
