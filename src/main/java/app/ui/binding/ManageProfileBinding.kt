/*
 * Builds two bindings, one for the manage-profile screen and one for a profile row. Both are
 * created only through their inflate methods. Every view is found by findViewById in a property
 * initializer, so all lookups run once, in declaration order, while the constructor runs.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/**
 * Binding of layout activity_manage_profile: the profile list with its empty view, the card of
 * the active profile (label and countdown), the issue card, and the add and managed-calls buttons.
 */
class ManageProfileBinding private constructor(val rootView: View) : ViewBinding {
    /**
     * Initializers run top to bottom during construction, so rootView must already hold the
     * inflated tree; no lookup is repeated later.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val list: RecyclerView = rootView.findViewById(R.id.profile_list)
    val noProfile: View = rootView.findViewById(R.id.no_profile)
    val activeLabel: TextView = rootView.findViewById(R.id.manage_profile_label)
    val countdown: TextView = rootView.findViewById(R.id.countdowntimerheader)
    val addButton: FloatingActionButton = rootView.findViewById(R.id.addprofile_button)
    val managedCalls: View = rootView.findViewById(R.id.managed_calls_button)
    val issuesLayout: View = rootView.findViewById(R.id.issues_layout)
    val issueIcon: ImageView = rootView.findViewById(R.id.issue_icon)
    val issueTitle: TextView = rootView.findViewById(R.id.issue_title)
    val issueMessage: TextView = rootView.findViewById(R.id.issue_message)
    val issueAction: TextView = rootView.findViewById(R.id.issue_action)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ManageProfileBinding {
            val root = inflater.inflate(R.layout.activity_manage_profile, parent, false)
            // When parent is null, attach true does nothing, because parent?.addView skips the
            // call.
            if (attach) parent?.addView(root)
            // There is no bind method; a ManageProfileBinding exists only for a tree inflated
            // here.
            return ManageProfileBinding(root)
        }
    }
}

/** Binding of layout item_profile: one row of the profile list. */
class ProfileItemBinding private constructor(val rootView: View) : ViewBinding {
    val icon: ImageView = rootView.findViewById(R.id.profile_icon)
    val name: TextView = rootView.findViewById(R.id.profile_item_name)
    val schedule: TextView = rootView.findViewById(R.id.profile_item_schedule)
    /**
     * The row's on/off switch is found under the id spinner_manage_profile.
     */
    val activeSwitch: androidx.appcompat.widget.SwitchCompat = rootView.findViewById(R.id.spinner_manage_profile)
    val delete: ImageView = rootView.findViewById(R.id.profile_item_delete)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ProfileItemBinding {
            // Inflating against parent with attachment off lets the row take layout params from
            // parent before it is added.
            val root = inflater.inflate(R.layout.item_profile, parent, false)
            if (attach) parent?.addView(root)
            return ProfileItemBinding(root)
        }
    }
}
