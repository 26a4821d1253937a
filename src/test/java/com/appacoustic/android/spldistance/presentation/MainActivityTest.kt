/*
 * Builds MainActivity through its full startup with Robolectric, then checks focus, the keyboard
 * and the result text for several typed distances.
 */
package com.appacoustic.android.spldistance.presentation

import android.content.Context
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.appacoustic.android.spldistance.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val distance = activity.findViewById<EditText>(R.id.distance)!!
    private val result = activity.findViewById<TextView>(R.id.result)!!

    @Test
    fun startFocusesTheDistanceAndShowsTheKeyboard() {
        // Focus and keyboard are checked only after the main looper is idled, so work posted
        // during onCreate has already run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(distance.hasFocus())
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun typedDistanceShowsTheAttenuation() {
        distance.setText("2")
        // The result is read straight after setText with no idling, so the update has to happen
        // within the text-change callback.
        assertEquals("6.0 dB", result.text.toString())
        distance.setText("10")
        assertEquals("20.0 dB", result.text.toString())
        distance.setText(".")
        // A lone dot is expected to clear the result.
        assertEquals("", result.text.toString())
        distance.setText("10")
        // Emptying the field after a valid value must clear the result too, rather than leave the
        // last value showing.
        distance.setText("")
        assertEquals("", result.text.toString())
    }
}
