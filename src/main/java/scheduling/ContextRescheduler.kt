package scheduling

import app.presentation.DispatchTask
import eventstore.EventDatabase

/**
 * Schedules an upload again for every destination that still has events.
 */
class ContextRescheduler(@JvmField val eventStore: EventDatabase, @JvmField val scheduler: JobInfoScheduler) {
    fun reschedule() {
        // Runs as one critical section of the event store.
        eventStore.runCriticalSection(DispatchTask(this))
    }
}
