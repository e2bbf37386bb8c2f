/*
 * Serves as the positive-button action of the call history delete dialog built by
 * CallHistoryDialogAction.
 */
package app.dialer.handlers

import app.dialer.adapter.CallHistoryAdapter
import app.data.NotesViewModel
import models.CallItem
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import kotlin.jvm.functions.Function1

/** Deletes the call and removes its row from the call history list. */
class DeleteCallClickAction(
    val history: CallHistory,
    val call: CallItem,
    val position: Int,
) : Function1<Any?, Unit> {

    override fun invoke(dialog: Any?) {
        val defaultFlags = CallHistory.defaultFlags
        (history.viewModel.value as NotesViewModel).deleteCall(call)
        // The call is removed through the view model even when no presenter is set; in that case
        // only the visible list update is skipped.
        history.presenter?.let { presenter: CallHistoryAdapter ->
            val list = presenter.list
            list.removeAt(position)
            presenter.adapter.notifyItemRangeRemoved(position, 1)
        }
    }
}
