/*
 * Builds a delete-profile confirmation dialog for ManageProfileActivity: a title, a message naming
 * the profile, a delete button wired to a DialogActionHandler, and a cancel button added through
 * DialogHelper. The lambda receives the builder to fill in and returns Unit.
 */
package app.callbacks3

import alerts.AlertDialogBuilder
import app.dialog.DialogActionHandler
import app.profiles.CallProfileBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener

class AlertDialogLambda(@JvmField val target: Any?, @JvmField val profile: CallProfileBuilder) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val activity = target as ManageProfileActivity
        val alertDialogBuilder = obj as AlertDialogBuilder
        alertDialogBuilder.setTitle(activity.getString(R.string.are_you_sure_to_delete_profile))
        alertDialogBuilder.setMessage(activity.getString(R.string.are_you_sure_to_delete_profile_detail_message, profile.name))
        val deleteText = activity.getString(R.string.msg_delete_button)
        // The handler is built from the activity and 0, and the positive button runs it through
        // FunctionClickListener.
        val dialogActionHandler = DialogActionHandler(activity, 0)
        alertDialogBuilder.setPositiveButton(deleteText, FunctionClickListener(dialogActionHandler))
        val cancelText = activity.getString(R.string.cancel)
        DialogHelper.addButton(AppCallbacks.createHandler(cancelText, "getString(...)", 0), alertDialogBuilder, cancelText)
        return Unit
    }
}
