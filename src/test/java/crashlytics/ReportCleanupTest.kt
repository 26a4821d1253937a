/*
 * Sets up three temporary folders that each hold s1_report and s2_report. It checks what a
 * DispatchTask built on a ReportSender answers to a finished Job, and which files remain
 * afterwards. It also checks that Workers.await waits for a job completed on another thread.
 */
package crashlytics

import app.presentation.DispatchTask
import files.ReportStore
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tasks.Job

@RunWith(RobolectricTestRunner::class)
class ReportCleanupTest {
    private val root = Files.createTempDirectory("reports").toFile()
    private val folders = listOf("reports", "priority", "native").map { File(root, it).apply { mkdirs() } }
    private val sender = ReportSender(ReportStore(folders[0], folders[1], folders[2]))
    /**
     * Runs each command on the calling thread. For an already finished job, the callback then sets
     * answer before continueWith returns.
     */
    private val inline = Executor { it.run() }

    init {
        folders.forEach { File(it, "s1_report").createNewFile(); File(it, "s2_report").createNewFile() }
    }

    private fun remaining() = folders.flatMap { it.list()!!.sorted() }

    private fun answerTo(job: Job): Any? {
        var answer: Any? = null
        job.continueWith(inline) { answer = DispatchTask(sender).onJobComplete(it) }
        return answer
    }

    @Test
    fun anEnqueuedReportDeletesItsSessionFiles() {
        val job = Job()
        job.complete(SentReport("s1"))
        assertEquals(true, answerTo(job))
        // Only files starting with s1 are removed. s2_report stays once in each of the three
        // folders.
        assertEquals(listOf("s2_report", "s2_report", "s2_report"), remaining())
    }

    @Test
    fun aFailedJobDeletesNothing() {
        val job = Job()
        job.fail(Exception("not enqueued"))
        assertEquals(false, answerTo(job))
        assertEquals(6, remaining().size)
    }

    @Test
    fun awaitReturnsOnceAnotherThreadCompletesTheJob() {
        val job = Job()
        Thread { Thread.sleep(100); job.complete("done") }.start()
        assertEquals("done", Workers.await(job))
    }
}
