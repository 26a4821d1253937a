/*
 * A runnable demonstration with no assertions. It fails only if starting the activity, a view
 * lookup or writing the image throws.
 */
package com.appacoustic.android.spldistance.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.appacoustic.android.spldistance.R
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app: `mvn -B test -Dtest=Start -Ddistances=2,10,` types each distance, prints what the
 * result shows and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val distance = activity.findViewById<EditText>(R.id.distance)!!
        val result = activity.findViewById<TextView>(R.id.result)!!
        // Without the property, the empty default splits into one empty entry, so the field is set
        // empty once. A trailing comma, as in "2,10,", adds a final empty entry the same way.
        for (entry in System.getProperty("distances", "").split(",")) {
            distance.setText(entry)
            println("distance '$entry': '${result.text}'")
        }
        val screen = activity.window.decorView
        // The bitmap is sized from the decor view laid out by setup. A width or height of zero
        // makes createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // PNG ignores the quality of 100. The target folder must already exist under the working
        // directory, or FileOutputStream throws.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
