/*
 * Wraps small one-off actions in Runnable overloads, so each captures its arguments now and does
 * its work only when the Runnable is run. Two of them change shared objects, a LazySet and an
 * OptionalProvider, while holding a lock on that object. The others finish a scheduled job, pass
 * an event to a handler, or focus a text field and bring up the keyboard.
 */
package app.presentation

import android.app.job.JobParameters
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.common.ValueHolder
import com.appacoustic.android.spldistance.presentation.MainActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import components.LazySet
import components.OptionalProvider
import events.Event
import events.EventHandler
import inject.Deferred
import inject.Provider

fun DispatchRunnable(service: JobInfoSchedulerService, params: JobParameters) = Runnable {
    // Passing false tells the scheduler not to reschedule this job.
    service.jobFinished(params, false)
}

// Adds the provider itself, or its value once the set has been resolved
fun DispatchRunnable(lazySet: LazySet, provider: Provider) = Runnable {
    // Before the set is resolved it stores the provider itself; after that it stores the value the
    // provider gives.
    var value: Any? = provider
    // The null check on actualSet and the add happen under one lock on lazySet.
    synchronized(lazySet) {
        val target: MutableSet<Any?>
        if (lazySet.actualSet == null) {
            target = lazySet.providers
        } else {
            target = lazySet.actualSet
            value = provider.get()
        }
        target.add(value)
    }
}

// Hands the provider over to the waiting handler; may only happen once
fun DispatchRunnable(optionalProvider: OptionalProvider, provider: Provider) = Runnable {
    // A delegate other than EMPTY_PROVIDER means a provider was already handed over, so a second
    // call fails here.
    if (optionalProvider.delegate !== OptionalProvider.EMPTY_PROVIDER) {
        throw IllegalStateException("provide() can be called only once.")
    }
    val handler: Deferred.DeferredHandler
    // The handler is taken and cleared in the same locked step that sets the delegate.
    synchronized(optionalProvider) {
        handler = optionalProvider.handler
        optionalProvider.handler = null
        optionalProvider.delegate = provider
    }
    // The handler is called after the lock is released.
    handler.handleDeferred(provider)
}

/**
 * Only the entry's key is used, as the handler; its value is ignored.
 */
fun DispatchRunnable(entry: Map.Entry<*, *>, event: Event) = Runnable {
    (entry.key as EventHandler).handle(event)
}

// Focuses the text field and shows the soft keyboard for it
fun DispatchRunnable(binding: ValueHolder, activity: MainActivity) = Runnable {
    (binding.third as EditText).requestFocus()
    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(binding.third as EditText, InputMethodManager.SHOW_IMPLICIT)
}
