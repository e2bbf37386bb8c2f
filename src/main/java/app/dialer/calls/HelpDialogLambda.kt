/*
 * Fills a help dialog with the title and message of the item carried by a Selected help action,
 * plus one acknowledgement button whose listener wraps DialogInterfaceCheck.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageCallHelpActivity
import unnamed.DialogInterfaceCheck
import unnamed.FunctionClickListener
import help.HelpAction
import com.zenvovo.phoneapp.R

class HelpDialogLambda(
    val action: HelpAction.Clicked,
    val activity: ManageCallHelpActivity
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder =
            alertDialogBuilder
        // The cast throws ClassCastException unless the action is a Clicked.Selected.
        val info = (action as HelpAction.Clicked.Selected).item
        builder.setTitle(info.title)
        builder.params.message = info.message
        builder.setPositiveButton(
            activity.getString(R.string.action_got_it), FunctionClickListener(DialogInterfaceCheck())
        )
    }
}
