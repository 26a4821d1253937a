/*
 * Copies a collection's elements into arrays. It trusts the iterator over the reported size,
 * growing the array when more elements arrive and trimming it when fewer do.
 */
package util.collections

import java.util.Arrays

fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about half: with i = 4, (3·4 + 1) >>> 1 = 6.
            val newSize = (3 * i + 1).ushr(1)
            // If the new size overflowed, it is capped at Int.MAX_VALUE - 2, unless i is already
            // at that limit, in which case an OutOfMemoryError is thrown.
            val newCapacity = if (newSize > i) newSize else
                if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            // Fewer elements came than size reported, so the result is trimmed to i.
            return result.copyOf(i)
        }
    }
}

fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // A null at index 0 marks that nothing was copied into the given array.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // The caller's array is filled in place when it can hold size elements; otherwise a new one
    // with the same component type is created.
    var result = if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            val newSize = (3 * i + 1).ushr(1)
            val newCapacity = if (newSize > i) newSize else
                if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            if (result === array) {
                // A null right after the last element marks where the copied data ends in the
                // caller's array.
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}

@JvmField
val EMPTY = arrayOf<Any?>()
