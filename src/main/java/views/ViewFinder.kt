package views

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings

/**
 * View lookups for the hand-written bindings (ViewBindings.findChildViewById under the callers'
 * several names: the view with [id] inside [root], or null), plus the toolbar setup the ringtone
 * screens share.
 */
object ViewFinder {

    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById<View>(root, id)

    @JvmStatic
    fun find(root: View, id: Int): View? = findChildViewById(root, id)

    @JvmStatic
    fun findView(root: View, id: Int): View? = findChildViewById(root, id)

    @JvmStatic
    fun findChild(root: View, id: Int): View? = findChildViewById(root, id)

    @JvmStatic
    fun findChildById(root: View, id: Int): View? = findChildViewById(root, id)

    @JvmStatic
    fun findById(root: View, id: Int): View? = findChildViewById(root, id)

    /** Returns [value], or throws a NullPointerException with [message] when it is null. */
    @JvmStatic
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /**
     * Makes [toolbar] the activity's action bar with [title] and an up arrow that goes back.
     */
    @JvmStatic
    fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: CharSequence?) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(true)
        }
        toolbar.title = title
        toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
    }
}
