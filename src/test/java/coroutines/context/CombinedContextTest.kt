/*
 * Checks CombinedContext, built from nested pairs of named elements. It covers lookup by key,
 * removal by key, equality that ignores order, and the string form.
 */
package coroutines.context

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CombinedContextTest {
    /**
     * Each key is a data class holding a name, so Key("a") built anywhere equals the key of a.
     */
    private class Named(val name: String) : AbstractCoroutineContextElement(Key(name)) {
        override fun toString() = name
    }

    private data class Key(val name: String) : CoroutineContext.Key<Named>

    private val a = Named("a")
    private val b = Named("b")
    private val c = Named("c")
    private val abc = CombinedContext(CombinedContext(a, b), c)

    @Test
    fun getFindsEachElementAndNothingElse() {
        assertSame(a, abc[Key("a")])
        assertSame(c, abc[Key("c")])
        assertNull(abc[Key("d")])
    }

    @Test
    fun minusKeyRemovesOneElement() {
        assertEquals(CombinedContext(a, c), abc.minusKey(Key("b")))
        // Removing one element from a pair is expected to return the other element itself, not a
        // new context.
        assertSame(a, CombinedContext(a, b).minusKey(Key("b")))
        assertSame(b, CombinedContext(a, b).minusKey(Key("a")))
        // Removing an absent key is expected to return the very same context.
        assertSame(abc, abc.minusKey(Key("d")))
    }

    @Test
    fun equalityIgnoresOrderButNotContent() {
        val cba = CombinedContext(CombinedContext(c, b), a)
        assertEquals(3, abc.size())
        assertEquals(cba, abc)
        assertEquals(cba.hashCode(), abc.hashCode())
        // Named does not override equals, so a fresh Named("c") differs from c even though the two
        // share a key.
        assertNotEquals(CombinedContext(CombinedContext(a, b), Named("c")), abc)
        assertNotEquals(CombinedContext(a, b), abc)
    }

    @Test
    fun toStringListsElementsInnermostFirst() {
        assertEquals("[a, b, c]", abc.toString())
    }
}
