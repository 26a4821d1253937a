/*
 * Builds a JobScheduler job that runs JobInfoSchedulerService on any network, with backendName and
 * attemptNumber as extras. The job id is the destination name's hashCode. JobScheduler replaces a
 * pending job with the same id, so scheduling the same destination again does not add a second
 * job.
 */
package scheduling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import targets.Destination

/**
 * Schedules an upload for a destination as a JobScheduler job, one job id per destination.
 */
class JobInfoScheduler(private val context: Context) {
    fun schedule(destination: Destination, attempt: Int) {
        val extras = PersistableBundle()
        extras.putString("backendName", destination.name)
        extras.putInt("attemptNumber", attempt)
        val job = JobInfo.Builder(destination.name.hashCode(), ComponentName(context, JobInfoSchedulerService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setExtras(extras)
            .build()
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
    }
}
