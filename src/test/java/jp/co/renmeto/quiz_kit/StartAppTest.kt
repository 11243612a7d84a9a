/*
 * Launches the app the way the launcher would, prints every visible text of the first screen, and
 * saves the window as a 1080x1920 PNG. The activity class is read from the package's launch
 * intent, so the test follows whatever the manifest declares. collectTexts walks the view tree
 * depth-first to gather the texts that the final assertion checks.
 */
package jp.co.renmeto.quiz_kit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user does: the real QuizApplication and the manifest's launcher activity.
 * Prints the texts on the screen and writes the window as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun launcherShowsTheSubjectGroups() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launch intent's component holds the class name; asSubclass lets the loaded class be
        // passed to buildActivity.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        // Runs the work posted during setup before the view tree is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("Screen of ${activityClass.simpleName}:")
        texts.forEach { println("  $it") }

        // Exact 1080x1920 specs give the decor view the size of the bitmap drawn next, so the
        // whole window fits in the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is resolved against the working directory of the test run.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertTrue(app is QuizApplication)
        assertTrue(texts.containsAll(listOf("国語", "外国語", "数学")))
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // A hidden view skips its whole subtree, so no text under a non-visible parent is
        // collected.
        if (view.visibility != View.VISIBLE) return
        // Blank texts are left out.
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), out) }
    }
}
