package contacts.testing

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [value] gives non-null (work the screens hand to background threads
 * posts its result back there), for at most ten seconds.
 */
fun <T : Any> waitUntil(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(10)
    }
}

/** The shown fragment of type [T] in [activity], searched through the nested fragment managers. */
inline fun <reified T : Fragment> FragmentActivity.findFragment(): T? = find(supportFragmentManager, T::class.java)

fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
    for (fragment in manager.fragments) {
        if (type.isInstance(fragment)) return type.cast(fragment)
        find(fragment.childFragmentManager, type)?.let { return it }
    }
    return null
}

/** Clicks the row labelled [label] in the popup menu shown last. */
fun clickPopupItem(label: String) {
    val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
    menu.children.first { row -> (row as? ViewGroup)?.children?.any { (it as? TextView)?.text == label } == true }.performClick()
}
