package files

import java.io.File
import java.io.FilenameFilter

/**
 * The folders that hold crash reports: the reports, the priority ones and the native ones.
 */
class ReportStore(
    @JvmField val reportsFolder: File,
    @JvmField val priorityFolder: File,
    @JvmField val nativeFolder: File
) {
    companion object {
        @JvmStatic
        fun matching(folder: File, filter: FilenameFilter): List<File> = folder.listFiles(filter)?.asList() ?: emptyList()

        @JvmStatic
        fun combine(vararg lists: List<File>): ArrayList<File> = lists.flatMapTo(ArrayList()) { it }
    }
}
