package listeners

import alerts.AlertDialogBuilder
import android.view.View
import app.dialog.ListActionLambda
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

/**
 * A tap on a status row; [kind] 1: the add-profile page's action line, which opens the list of
 * what the profile does with calls (reject them or change how they ring).
 */
class StatusClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val activity = target as AddProfileActivity
                val dialog = AlertDialogBuilder(activity)
                dialog.setTitle(R.string.profile_action_title)
                ListActionLambda(0, activity.resources.getStringArray(R.array.profile_actions).toList(), activity).invoke(dialog)
                dialog.create().show()
            }
        }
    }
}
