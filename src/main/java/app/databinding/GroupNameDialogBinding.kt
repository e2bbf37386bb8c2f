/*
 * Wraps the rename dialog's layout and its name field. inflate builds the layout, adds it to
 * parent only when asked and a parent exists, and passes it to bind, which looks up the field.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** View binding of res/layout/dialog_group_name.xml: the group name field of the rename dialog. */
class GroupNameDialogBinding(private val rootView: View, @JvmField val nameInput: EditText) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): GroupNameDialogBinding {
            val root = inflater.inflate(R.layout.dialog_group_name, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): GroupNameDialogBinding {
            // A layout without group_name_input fails here with the id's resource name, so a
            // binding never holds a null field.
            val input = view.findViewById<EditText>(R.id.group_name_input)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.group_name_input))
            return GroupNameDialogBinding(view, input)
        }
    }
}
