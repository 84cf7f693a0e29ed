/*
 * Test helpers: start the app from the launcher intent under Robolectric, run the main looper
 * until a condition holds, and read or click what the screen shows.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object Screens {
    /**
     * Resolves the launcher activity as a launcher would, and starts it. Debian's aapt cannot
     * compile the manifest's enableOnBackInvokedCallback, so the flag it sets is set here.
     */
    @JvmStatic fun launch(): HostActivity {
        val context = RuntimeEnvironment.getApplication()
        context.applicationInfo.setEnableOnBackInvokedCallback(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val name = context.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        intent.setClassName(context, name)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get() as HostActivity
        idle()
        return activity
    }

    /** Runs the main looper, with time for IO work, until [done] holds (or fails after 5 s). */
    @JvmStatic fun idle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                return
            }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("condition not met")
    }

    /** The texts of the shown TextViews (buttons and check boxes included), in order. */
    @JvmStatic fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @JvmStatic fun texts(activity: Activity) = texts(activity.window.decorView)

    @JvmStatic fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the shown view with [text], then lets the app settle. */
    @JvmStatic fun click(activity: Activity, text: String) {
        (find(activity.window.decorView, text) ?: throw AssertionError("no '$text' in ${texts(activity)}")).performClick()
        idle()
    }
}
