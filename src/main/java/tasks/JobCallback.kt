/*
 * Told of a finished Job, and returns an untyped value.
 */
package tasks

fun interface JobCallback {
    fun onJobComplete(job: Job): Any?
}
