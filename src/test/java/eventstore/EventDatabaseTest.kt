/*
 * Runs EventDatabase on Robolectric's SQLite, inserting rows directly with SQL. It checks that
 * metadata is grouped by event id, that a throwing critical section is rolled back, and that
 * ContextRescheduler schedules one job per active destination. It also checks that a started
 * JobInfoSchedulerService job finishes without asking for a reschedule.
 */
package eventstore

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import app.presentation.DispatchTask
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import eventstore.EventDatabase.Metadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduling.ContextRescheduler
import scheduling.JobInfoScheduler

@RunWith(RobolectricTestRunner::class)
class EventDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store = EventDatabase(context)

    /**
     * Leaves _id to SQLite, which assigns the next row id because the column is INTEGER PRIMARY
     * KEY.
     */
    private fun addEvent(destination: String) =
        store.writableDatabase.execSQL("INSERT INTO events (destination) VALUES (?)", arrayOf(destination))

    private fun addMetadata(event: Long, name: String, value: String) =
        store.writableDatabase.execSQL("INSERT INTO event_metadata VALUES (?, ?, ?)", arrayOf(event, name, value))

    @Test
    fun loadMetadataGroupsRowsByEvent() {
        // A row for event 2 comes between the rows for event 1, so grouping cannot rely on row
        // order.
        addMetadata(1, "os", "15")
        addMetadata(2, "os", "14")
        addMetadata(1, "app", "2.0")
        // Metadata is a data class, so set equality compares name, value and third, and the test
        // expects third to be null for every loaded row.
        val expected = mapOf(
            1L to setOf(Metadata("os", "15", null), Metadata("app", "2.0", null)),
            2L to setOf(Metadata("os", "14", null)))
        assertEquals(expected, store.loadMetadata())
    }

    @Test
    fun aSectionThatThrowsLeavesNoWrite() {
        val step = DatabaseStep {
            addEvent("cct")
            throw IllegalStateException("stopped")
        }
        // The step inserts and then throws. The exception must reach the caller and the insert
        // must be rolled back, leaving no destinations.
        assertThrows(IllegalStateException::class.java) { store.runCriticalSection(DispatchTask(step)) }
        assertEquals(emptyList<String>(), store.activeDestinations().map { it.name })
    }

    @Test
    fun rescheduleSchedulesEachActiveDestinationOnceWithAttemptOne() {
        // Adds cct twice and legacy once. The duplicate must not yield a second job, so the test
        // expects exactly 2 jobs, each with attempt 1.
        listOf("cct", "cct", "legacy").forEach(::addEvent)
        ContextRescheduler(store, JobInfoScheduler(context)).reschedule()
        val jobs = (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertEquals(
            setOf("cct" to 1, "legacy" to 1),
            jobs.map { it.extras.getString("backendName") to it.extras.getInt("attemptNumber") }.toSet())
        assertEquals(2, jobs.size)
        assertTrue(jobs.all { it.service.className == JobInfoSchedulerService::class.java.name })
    }

    @Test
    fun aStartedJobFinishesWithoutReschedule() {
        val service = Robolectric.setupService(JobInfoSchedulerService::class.java)
        // Job id 1 with empty extras, so no backendName is present.
        val params = JobParameters(null, "", 1, PersistableBundle(), null, null, 0, false, false, false, null, null, null)
        assertTrue(service.onStartJob(params))
        assertTrue(shadowOf(service).isJobFinished)
        // onStartJob returns true, yet the job is expected to be marked finished already, with no
        // reschedule requested.
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }
}
