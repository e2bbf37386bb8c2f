/*
 * Gives the new-user referral sheet typed access to its title, message, invited-by row with the
 * inviter's picture and name, progress bar and action button. Only the three-argument inflate
 * exists, and it passes the inflated root to bind. The constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/** Binding of layout sheet_new_user_reward (the new-user referral sheet). */
class SheetNewUserRewardBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val message: TextView,
    @JvmField val invitedBy: LinearLayout,
    @JvmField val inviterImage: ImageView,
    @JvmField val inviterName: TextView,
    @JvmField val progress: ProgressBar,
    @JvmField val actionButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SheetNewUserRewardBinding {
            val root = inflater.inflate(R.layout.sheet_new_user_reward, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): SheetNewUserRewardBinding {
            // Unlike the ViewBindings lookups elsewhere, root.findViewById also matches the root
            // itself. A null result throws with the id's name, and T follows the constructor
            // parameter being filled.
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Lookups follow argument order, so reward_title is checked first and
            // reward_action_button last.
            return SheetNewUserRewardBinding(
                root as LinearLayout, need(R.id.reward_title), need(R.id.reward_message), need(R.id.invited_by),
                need(R.id.inviter_image), need(R.id.inviter_name), need(R.id.reward_progress), need(R.id.reward_action_button),
            )
        }
    }
}
