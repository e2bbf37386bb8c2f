/*
 * Inflates or wraps the contact-support layout and resolves its toolbar, feedback field, submit
 * button and list into typed fields. Both inflate overloads end in bind, which does every lookup,
 * so a binding made either way holds the same views. The toolbar is bound through ToolbarBinding
 * from the view found under its own id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/**
 * Binding of activity_contact_support: the feedback field and its submit button, and the list of
 * paid fix plans.
 */
class ContactSupportBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarBinding: ToolbarBinding,
    @JvmField val feedback: EditText,
    @JvmField val submitButton: MaterialButton,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactSupportBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactSupportBinding {
            // Inflating with attachToParent false keeps the returned view the layout's own root,
            // which bind casts to LinearLayout. A given parent still supplies layout params before
            // the optional addView.
            val root = inflater.inflate(R.layout.activity_contact_support, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Fails with the name of the first required view that the layout lacks. */
        @JvmStatic
        fun bind(root: View): ContactSupportBinding {
            // Searches below root, not root itself; a missing id throws with its resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ContactSupportBinding(
                root as LinearLayout,
                ToolbarBinding.bind(find(R.id.toolbar_layout)),
                find(R.id.feedback),
                find(R.id.submit_button),
                find(R.id.recycler_view),
            )
        }
    }
}
