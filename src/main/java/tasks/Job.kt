/*
 * A one-shot completion cell. complete or fail records the outcome under the lock, and a second
 * call throws IllegalStateException. continueWith queues a hand-over until the job is done, or
 * runs it at once if it already is. Queued hand-overs run outside the lock on the finishing
 * thread, and each passes its callback and this job to that callback's executor.
 */
package tasks

import java.util.concurrent.Executor

/**
 * Work that completes once, with a result or a failure; callbacks hear of it on their executors.
 */
class Job {
    private var done = false
    private var result: Any? = null
    private var failure: Exception? = null
    private val waiting = ArrayList<Runnable>()

    @Synchronized fun succeeded() = done && failure == null

    @Synchronized fun result() = result

    @Synchronized fun failure() = failure

    fun complete(result: Any?) = finish(result, null)

    fun fail(failure: Exception) = finish(null, failure)

    private fun finish(result: Any?, failure: Exception?) {
        val callbacks = synchronized(this) {
            check(!done) { "The job is already complete" }
            done = true
            this.result = result
            this.failure = failure
            waiting.toList()
        }
        callbacks.forEach { it.run() }
    }

    fun continueWith(executor: Executor, callback: JobCallback) {
        val handOver = Runnable { executor.execute { callback.onJobComplete(this) } }
        synchronized(this) {
            if (!done) {
                waiting.add(handOver)
                return
            }
        }
        handOver.run()
    }
}
