/*
 * Wraps the single list of the call-log number dialog. The companion inflates the layout detached
 * and adds it to the parent only when asked. bind finds the list under the given root and throws a
 * NullPointerException with the id's resource name if the list is absent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binds dialog_layout.xml: the list of a contact's numbers in the call-log number dialog. */
class DialogLayoutBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val callLogNumberList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogLayoutBinding {
            val root = inflater.inflate(R.layout.dialog_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DialogLayoutBinding {
            val list = root.findViewById<RecyclerView>(R.id.call_log_number_list)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.call_log_number_list))
            // The root must be a LinearLayout; any other root type fails this cast with a
            // ClassCastException, after the list was already found.
            return DialogLayoutBinding(root as LinearLayout, list)
        }
    }
}
