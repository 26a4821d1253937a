package crashlytics

import files.ReportStore

/**
 * Sends crash reports; once one is enqueued, its session's files are cleared from fileStore.
 */
class ReportSender(@JvmField val fileStore: ReportStore)
