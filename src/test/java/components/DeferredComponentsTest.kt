/*
 * Exercises OptionalProvider, NativeComponentSlot, LazySet and event delivery through
 * DispatchRunnable, which is built with a target and a value and then run. Each test checks only
 * what can be observed: what the slot holds, what the set contains, or which events arrived.
 */
package components

import app.presentation.DispatchRunnable
import events.Event
import events.EventHandler
import inject.Provider
import natives.NativeComponent
import natives.NativeComponentSlot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeferredComponentsTest {
    @Test
    fun providingFillsTheSlotOnceOnly() {
        val optional = OptionalProvider()
        val slot = NativeComponentSlot(optional)
        // No delegate is set yet, so the slot's handler only waits in the chain.
        assertNull(slot.component.get())
        val component = object : NativeComponent {}
        DispatchRunnable(optional, Provider { component }).run()
        assertSame(component, slot.component.get())
        // A slot created after the delegate is set is filled at once, within its constructor.
        assertSame(component, NativeComponentSlot(optional).component.get())
        // Setting a second provider is expected to throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(optional, Provider { null }).run() }
    }

    @Test
    fun lazySetKeepsProvidersUntilResolvedThenAddsValues() {
        val set = LazySet(listOf(Provider { "a" }))
        val early = Provider { "b" }
        DispatchRunnable(set, early).run()
        // Before get() runs, a late provider is kept among the providers rather than resolved.
        assertTrue(early in set.providers)
        assertEquals(setOf("a", "b"), set.get())
        // After resolution, a further provider's value is expected in the same set.
        DispatchRunnable(set, Provider { "c" }).run()
        assertEquals(setOf("a", "b", "c"), set.get())
    }

    @Test
    fun anEventReachesTheHandlerThatIsTheKey() {
        val received = ArrayList<Event>()
        val event = Event("changed")
        DispatchRunnable(mapOf(EventHandler { received.add(it) } to "unused").entries.first(), event).run()
        assertEquals(listOf(event), received)
    }
}
