/*
 * Inflates the layout, opens a Koin scope for this activity and builds the AttenuationViewModel
 * lazily through ViewModelFactory within that scope. The view model's attenuation is observed into
 * the result view. Every change to the distance field goes to an AttenuationUpdater. A
 * DispatchRunnable holding the views is posted to the result view. The scope opened here is closed
 * in onDestroy.
 */
package com.appacoustic.android.spldistance.presentation

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.ValueHolder
import app.presentation.AttenuationUpdater
import app.presentation.AttenuationViewModel
import app.presentation.DispatchRunnable
import app.viewmodel.ViewModelFactory
import com.appacoustic.android.spldistance.R
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Shows the attenuation in dB over the distance typed in.
 */
class MainActivity : Activity() {
    private lateinit var scope: Scope

    @JvmField
    val viewModelLazy: Lazy<AttenuationViewModel> = lazy {
        ViewModelFactory<AttenuationViewModel>(scope, ValueHolder(AttenuationViewModel::class, null, null))
            .create(AttenuationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This must run before viewModelLazy is first read below. The lazy factory reads scope,
        // and reading the lateinit field earlier throws UninitializedPropertyAccessException.
        scope = GlobalContext.get().createScope(toString(), named<MainActivity>(), this)
        // The binding: the root, the result and the distance field.
        val binding = ValueHolder(
            findViewById<View>(R.id.root), findViewById<TextView>(R.id.result), findViewById<EditText>(R.id.distance))
        val result = binding.second as TextView
        viewModelLazy.value.attenuation.observeForever {
            // A null attenuation empties the text. Any other value is formatted through the
            // attenuation string resource, giving for example "6.0 dB".
            result.text = if (it == null) "" else getString(R.string.attenuation, it)
        }
        (binding.third as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A new AttenuationUpdater is built on every change and given the whole current
                // text, not just the edited part.
                AttenuationUpdater(this@MainActivity).invoke(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Posting makes this run later on the main looper, not within onCreate.
        result.post(DispatchRunnable(binding, this))
    }

    override fun onDestroy() {
        // Closes the scope opened in onCreate.
        scope.close()
        super.onDestroy()
    }
}
