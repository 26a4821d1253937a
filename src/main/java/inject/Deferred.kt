package inject

/**
 * A dependency that may become available later; handlers are run with its provider when it does.
 */
interface Deferred {
    fun whenAvailable(handler: DeferredHandler)

    /**
     * Given the dependency's provider once it is there.
     */
    fun interface DeferredHandler {
        fun handleDeferred(provider: Provider)
    }
}
