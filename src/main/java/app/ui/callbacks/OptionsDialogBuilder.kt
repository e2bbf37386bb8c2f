/*
 * Fills an alert dialog for choosing a vibration option on the troubleshoot screen. The dialog is
 * cancelable, titled, lists each option's label with the given index preselected, and has a close
 * button. A tap on a row goes to ChoiceClickListener, which saves the choice and dismisses the
 * dialog.
 */
package app.ui.callbacks

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import alerts.AlertDialogBuilder
import unnamed.AppCallbacks as DialogActions
import unnamed.DialogHelper as DialogButtons

class OptionsDialogBuilder(

    private val activity: TroubleshootActivity,

    private val options: List<TroubleshootActivity.VibrationOption>,

    private val selectedIndex: Int

) : Function1<AlertDialogBuilder, Unit> {



    override fun invoke(alertDialog: AlertDialogBuilder) {

        alertDialog.params.cancelable = true

        alertDialog.setTitle(activity.getString(R.string.ans_btn_style))



        // Labels keep list order, so row indexes match positions in options, which
        // ChoiceClickListener relies on.
        val items = options.map { it.label }

        alertDialog.setSingleChoiceItems(items.toTypedArray(), selectedIndex, ChoiceClickListener(activity, options))



        val closeText = activity.getString(R.string.close)

        DialogButtons.setNegative(DialogActions.dismissAction(closeText, "getString(...)", 0), alertDialog, closeText)

    }



}
