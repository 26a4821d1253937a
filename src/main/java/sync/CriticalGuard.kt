package sync

/**
 * Runs a section so that nothing else touches the guarded store meanwhile.
 */
interface CriticalGuard {
    /**
     * Returns whatever the section returns; EventDatabase rolls back a section that throws.
     */
    fun <T> runCriticalSection(section: Section<T>): T

    fun interface Section<T> {
        fun execute(): T
    }
}
