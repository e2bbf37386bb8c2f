/*
 * Fills an AlertDialogBuilder for picking a phone number on the contact detail screen. It sets a
 * cancelable dialog with the given layout as its view, a positive button whose click runs
 * AlertDialogAction 2 over the SIM adapter, and a cancel button added through DialogHelper. The
 * caller must run it before create().
 */
package app.handlers

import app.dialer.handlers.AlertDialogAction
import alerts.AlertDialogBuilder
import adapters.SimAdapter
import app.ui.binding.DialogLayoutBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import unnamed.AppCallbacks as ButtonHandlers
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener

class SimPickerDialogSetup(
    val activity: ContactDetailActivity,
    val layout: DialogLayoutBinding,
    val simAdapter: SimAdapter
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        with(builder) {
            // This is set inside the setup, so it overrides any cancelable value a caller put on
            // the builder beforehand.
            params.cancelable = true
            setTitle(activity.getString(R.string.select_phone_number))
            // layout.root must not already have a parent, since an Android view can be attached to
            // only one parent.
            setView(layout.root)
            val confirmText = activity.getString(R.string.dismiss)
            setPositiveButton(
                confirmText,
                FunctionClickListener(
                    AlertDialogAction(
                        2,
                        simAdapter,
                        activity
                    )
                )
            )
            val cancelText = activity.getString(R.string.cancel)
            DialogHelper.addButton(
                ButtonHandlers.create(cancelText, "getString(...)", 0),
                this,
                cancelText
            )
        }
    }
}
