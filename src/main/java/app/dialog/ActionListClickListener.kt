/*
 * Copies a choice from the action list into AddProfileActivity, then calls updateActionViews so
 * the screen reflects the new selection.
 */
package app.dialog

import android.content.DialogInterface
import app.analytics.beVisibleIf
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

internal class ActionListClickListener(
    private val activity: AddProfileActivity,
    private val actions: List<CharSequence>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.ui.actionText.text = actions[which]
        activity.ui.autorejectLayout.beVisibleIf(which == 0)
        activity.ui.ringingLayout.beVisibleIf(which == 1)
        // Only index 0 selects rejection; every other index, including any past 1, stores the
        // ringing action.
        activity.selectedAction = if (which == 0) "action_reject" else "action_manage_ringing"
        activity.updateActionViews()
    }

}
