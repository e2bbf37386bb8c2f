/*
 * Fills an alert dialog builder for changing the ringer mode, taking the message from messageRes
 * and the title from resources. The positive button opens the ringer screen through
 * DialogActionHandler kind 0, and the cancel text goes to DialogHelper.showDialog.
 */
package unnamed

import android.content.Context
import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.R

class ChangeRingerDialog(
    val context: Context,
    val messageRes: Int
) : Function1<AlertDialogBuilder, Unit> {
    override fun invoke(alertDialog: AlertDialogBuilder) {
        alertDialog.setMessage(context.getString(messageRes))
        alertDialog.params.title = context.getString(R.string.ringer_mode_title)
        alertDialog.setPositiveButton(
            context.getString(R.string.action_change),
            FunctionClickListener(DialogActionHandler(context, kind = 0))
        )

        val negativeText = context.getString(R.string.action_cancel)
        DialogHelper.showDialog(AppCallbacks.createHandler(negativeText, "getString(...)", 0), alertDialog, negativeText)
    }
}
