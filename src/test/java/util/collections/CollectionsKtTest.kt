/*
 * Checks that collectionToArray and collectionToTypedArray copy whatever a collection's iterator
 * yields, even when its reported size disagrees, using Shifting to fake that mismatch.
 */
package util.collections

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionsKtTest {
    /** Reports size but iterates over items, as a collection changed by another thread may. */
    private class Shifting(override val size: Int, val items: List<Any?>) : AbstractCollection<Any?>() {
        override fun iterator() = items.iterator()
    }

    @Test
    fun toArrayFollowsTheIteratorNotTheSize() {
        assertArrayEquals(arrayOf<Any?>(1, 2), collectionToArray(listOf(1, 2)))
        // An empty collection must return the very EMPTY object, checked by identity.
        assertSame(EMPTY, collectionToArray(emptyList<Any>()))
        assertArrayEquals(arrayOf<Any?>(1), collectionToArray(Shifting(3, listOf(1))))
        // Size 2 but four items: all four come back, so the result grows past the reported size.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4), collectionToArray(Shifting(2, listOf(1, 2, 3, 4))))
    }

    @Test
    fun toTypedArrayFillsTheGivenArrayWhenItFits() {
        val roomy = arrayOf<Any?>("x", "x", "x")
        assertSame(roomy, collectionToTypedArray(listOf(1), roomy))
        // The slot right after the last element is nulled; the third slot keeps "x".
        assertArrayEquals(arrayOf<Any?>(1, null, "x"), roomy)
        // One slot cannot hold two items, so a new array is returned.
        val grown = collectionToTypedArray(listOf(1, 2), arrayOfNulls(1))
        assertArrayEquals(arrayOf<Any?>(1, 2), grown)
        val empty = arrayOf<Any?>("x")
        collectionToTypedArray(emptyList<Any>(), empty)
        assertNull(empty[0])
        assertArrayEquals(arrayOf<Any?>(1), collectionToTypedArray(Shifting(3, listOf(1)), arrayOfNulls(0)))
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), collectionToTypedArray(Shifting(1, listOf(1, 2, 3)), arrayOfNulls(1)))
    }
}
