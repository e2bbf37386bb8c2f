package app.dialog

import android.view.View
import android.widget.TextView
import app.ui.binding.FilterPanelBinding
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

// The action list of the add-profile page (ActionListClickListener): the views it shows or hides
// under the names the list uses, and the chosen action kept on the screen.

/** The chosen action's label (profile_footer_text). */
internal val FilterPanelBinding.actionText: TextView
    get() = footerView

/** The auto-reject options (profile_action_layout), shown for "reject". */
internal val FilterPanelBinding.autorejectLayout: View
    get() = actionLayout

/** The ringing options (profile_content_layout), shown for "manage ringing". */
internal val FilterPanelBinding.ringingLayout: View
    get() = contentLayout

/** The chosen action: "action_reject" or "action_manage_ringing" ("" until one is picked). */
internal var AddProfileActivity.selectedAction: String
    get() = intentAction
    set(value) {
        intentAction = value
    }

/** Rebuilds what depends on the chosen action: managing ringing needs policy access, shown as an issue. */
internal fun AddProfileActivity.updateActionViews() = refreshIssues()
