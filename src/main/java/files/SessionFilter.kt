package files

import java.io.File
import java.io.FilenameFilter

/**
 * Accepts the files whose names start with the session id.
 */
class SessionFilter(private val sessionId: String) : FilenameFilter {
    /**
     * A prefix match, so session "s1" also accepts "s10_report".
     */
    override fun accept(dir: File, name: String) = name.startsWith(sessionId)
}
