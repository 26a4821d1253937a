package crashlytics

import app.presentation.DispatchTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import tasks.Job

object Workers {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()

    /** Blocks until the job completes, then gives its result (null when it failed). */
    fun await(job: Job): Any? {
        val latch = CountDownLatch(1)
        job.continueWith(executor, DispatchTask(latch))
        // Waits with no timeout, so it never returns if the job never completes.
        latch.await()
        return job.result()
    }
}
