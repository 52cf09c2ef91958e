package com.dorvevex.song.andaclud

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): the backend stand-in, then the app from its launcher activity, as a
 * user on a first launch would go (the splash runs out, the guide's button is pressed); prints each
 * screen reached and saves the last as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = startBackend()
        println("backend stand-in at ${backend.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        for (step in 1..4) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
            settle()
            println("screen: ${cls.simpleName}  ${texts(activity.window.decorView).joinToString(" | ")}")
            var next = shadowOf(activity).nextStartedActivity
            if (next == null) {
                activity.findViewById<View>(R.id.guide_button)?.performClick()
                next = shadowOf(activity).nextStartedActivity
            }
            if (next == null) {
                save(activity)
                break
            }
            intent = next
        }
        backend.stop()
    }

    /** Lets timers run out and the answers of the backend arrive. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        view is MongolTextView -> listOf(view.text.toString())
        else -> emptyList()
    }.filter { it.isNotBlank() }

    private fun save(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath} (${bitmap.width}x${bitmap.height}) of ${activity.javaClass.simpleName}")
    }
}
