/*
 * Supplies the contents of the contact call delete dialog, which CallOptionsAction creates and
 * shows after this builder runs.
 */
package app.dialer.handlers

import models.CallItem
import alerts.AlertDialogBuilder
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import biz.obretia.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R
import kotlin.jvm.functions.Function1

/** Fills the delete confirmation dialog for a call of a contact. */
class ContactDeleteDialogBuilder(
    val history: ContactCallHistory,
    val call: CallItem,
    val position: Int,
) : Function1<AlertDialogBuilder, Unit> {

    override fun invoke(dialog: AlertDialogBuilder) {
        val defaultFlags = ContactCallHistory.defaultFlags
        dialog.params.message = history.getString(R.string.call_history_popup_title)
        val positive = history.getString(R.string.call_history_btn)
        // The positive button wraps ContactDeleteClickAction, so confirming deletes the call at
        // position from storage and from the list.
        val action = ContactDeleteClickAction(history, call, position)
        dialog.setPositiveButton(positive, FunctionClickListener(action))
        val negative = history.getString(R.string.btn_negative)
        // The negative button's label also feeds the handler, which AppCallbacks builds and
        // DialogHelper attaches to the dialog.
        DialogHelper.applyNegativeButton(AppCallbacks.createHandler(negative, "getString(...)", 0), dialog, negative)
    }
}
