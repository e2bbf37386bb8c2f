package handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity

/**
 * A dialog button's action chosen by [kind]; the target is cast to the screen of that kind.
 * Kind 2 (a [TroubleshootActivity]): the permission dialog's cancel closes it and the list of
 * troubles is checked again.
 */
class DialogClickHandler(val target: Any, val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        when (kind) {
            2 -> {
                val activity = target as TroubleshootActivity
                dialog.dismiss()
                activity.refreshList()
            }
        }
    }
}
