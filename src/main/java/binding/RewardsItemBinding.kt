/*
 * Exposes the title, description, downloads text and claim button of one reward item. inflate
 * creates the layout detached, adds it to the parent when asked, and leaves the view lookups to
 * bind.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/** Binding of layout item_reward: one referral reward with its claim button. */
class RewardsItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val downloads: TextView,
    @JvmField val button: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RewardsItemBinding {
            val root = inflater.inflate(R.layout.item_reward, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): RewardsItemBinding {
            // The local helper infers T from the constructor parameter each call fills, so one
            // function serves both TextView and MaterialButton. A lookup that finds nothing throws
            // NullPointerException naming the id.
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the root cast comes first and the first
            // failing lookup stops the rest.
            return RewardsItemBinding(
                root as LinearLayout, need(R.id.reward_item_title), need(R.id.reward_item_description),
                need(R.id.reward_item_downloads), need(R.id.reward_item_button),
            )
        }
    }
}
