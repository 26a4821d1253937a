/*
 * Carries the session id of a report, which sessionId() reads back.
 */
package crashlytics

class SentReport(private val sessionId: String) {
    fun sessionId() = sessionId
}
