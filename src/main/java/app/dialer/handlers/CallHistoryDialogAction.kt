/*
 * Acts as a one-argument callback that fills an alert dialog builder handed in at call time. The
 * kind field picks the branch, and owner and payload are cast to the types that branch expects, so
 * a mismatch throws ClassCastException.
 */
package app.dialer.handlers

import models.CallItem
import alerts.AlertDialogBuilder
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import kotlin.jvm.functions.Function1

/** Fills an alert dialog: kind 0 asks to delete a call, otherwise the Jolt settings fragment builds it. */
class CallHistoryDialogAction(
    val owner: Any,
    val index: Int,
    val kind: Int,
    val payload: Any?,
) : Function1<Any?, Unit> {

    /**
     * The argument must be an AlertDialogBuilder in both branches. Kind 0 needs a CallHistory
     * owner and a CallItem payload; any other kind needs a JoltSettingsFragment owner and a List
     * payload.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val history = owner as CallHistory
                val call = payload as CallItem
                val dialog = o as AlertDialogBuilder
                val defaultFlags = CallHistory.defaultFlags
                dialog.params.message = history.getString(R.string.call_history_popup_title)
                val positive = history.getString(R.string.call_history_btn)
                // The positive button deletes this call at index through DeleteCallClickAction.
                val deleteAction = DeleteCallClickAction(history, call, index)
                dialog.setPositiveButton(positive, FunctionClickListener(deleteAction))
                val negative = history.getString(R.string.btn_negative)
                DialogHelper.applyNegativeButton(AppCallbacks.createHandler(negative, "getString(...)", 0), dialog, negative)
            }
            else -> JoltSettingsFragment.configureLanguageDialog(
                owner as JoltSettingsFragment,
                payload as List<*>,
                index,
                o as AlertDialogBuilder
            )
        }
    }
}
