package callbacks

import android.content.DialogInterface

/**
 * The negative action of a dialog shown over an activity ([target]). Kind 1, the home screen's
 * permission dialog: the user declines, so the dialog closes and the screen stays as it is; the
 * permissions are asked again on the next start.
 */
class ActivityCallback(val target: Any, val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
