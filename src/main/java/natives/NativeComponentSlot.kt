package natives

import app.presentation.DispatchTask
import inject.Deferred
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the native component once the deferred one becomes available.
 */
class NativeComponentSlot(deferred: Deferred) {
    @JvmField
    val component = AtomicReference<NativeComponent>()

    init {
        // Registered at construction; the slot stays empty until the deferred provider is set.
        deferred.whenAvailable(DispatchTask(this))
    }
}
