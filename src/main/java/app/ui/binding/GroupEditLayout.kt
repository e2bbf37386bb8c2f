/*
 * Inflates group_edit with no parent, casts its root to FrameLayout, and finds the name field by
 * id. With no parent, the root gets no layout params until it is added somewhere.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** The new-group dialog's body (layout group_edit): the group name field. */
class GroupEditLayout(private val rootView: FrameLayout, @JvmField val inputField: EditText) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GroupEditLayout {
            val root = inflater.inflate(R.layout.group_edit, null, false) as FrameLayout
            return GroupEditLayout(root, root.findViewById(R.id.group_edit_name_input))
        }
    }
}
