// Stand-in for DataTransport's JobInfoSchedulerService (not served here): it finishes each started
// job without uploading anything.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import app.presentation.DispatchRunnable

class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        // Runs synchronously on the main thread.
        DispatchRunnable(this, params).run()
        return true
    }

    override fun onStopJob(params: JobParameters) = false
}
