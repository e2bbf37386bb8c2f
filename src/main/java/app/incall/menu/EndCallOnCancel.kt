/*
 * Cancelling the dialog, by back press or outside touch, calls the activity's dismissDialogs, just
 * as EndCallOnClick does for button presses.
 */
package app.incall.menu

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class EndCallOnCancel(private val activity: MainCallActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        activity.dismissDialogs()
    }
}
