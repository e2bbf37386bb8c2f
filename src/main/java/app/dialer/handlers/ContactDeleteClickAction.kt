/*
 * Serves as the positive-button action of the contact call delete dialog.
 */
package app.dialer.handlers

import app.data.NotesViewModel
import models.CallItem
import biz.obretia.callingtunes.modules.dialer.activities.ContactCallHistory
import kotlin.jvm.functions.Function1

/** Deletes the call and submits a copy of the list without it. */
class ContactDeleteClickAction(
    val history: ContactCallHistory,
    val call: CallItem,
    val position: Int,
) : Function1<Any?, Unit> {

    override fun invoke(dialog: Any?) {
        val defaultFlags = ContactCallHistory.defaultFlags
        (history.viewModel.value as NotesViewModel).deleteCall(call)
        val adapter = history.helper
        // currentList is copied rather than changed, so submitList receives a new list instance. A
        // position outside the list makes removeAt throw.
        val list = ArrayList<CallItem>()
        list.addAll(adapter.currentList)
        list.removeAt(position)
        adapter.submitList(list)
    }
}
