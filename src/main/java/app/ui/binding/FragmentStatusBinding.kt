/*
 * Holds the status sheet's root and five child views. inflate always inflates with attachment off
 * and adds the root to parent itself when asked. It then passes the tree to bind, which finds each
 * child by id in constructor order and throws at the first one that is missing.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/** Binding of layout fragment_status, the sheet where the user types a call status and its emoji. */
class FragmentStatusBinding(
    private val rootView: LinearLayout,
    @JvmField val emoji: EditText,
    @JvmField val emojiLayout: View,
    @JvmField val status: EditText,
    @JvmField val saveStatus: MaterialButton,
    @JvmField val progress: ProgressBar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentStatusBinding {
            // Passing parent with attachment off still lets parent supply the root's layout
            // params; when parent is null, parent?.addView quietly skips the attach.
            val root = inflater.inflate(R.layout.fragment_status, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentStatusBinding {
            // T is inferred from the constructor parameter each call fills, so a view of the wrong
            // type fails there rather than here.
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FragmentStatusBinding(
                root as LinearLayout,
                need(R.id.status_emoji),
                need(R.id.emoji_layout),
                need(R.id.status_text),
                need(R.id.save_status),
                need(R.id.status_progress),
            )
        }
    }
}
