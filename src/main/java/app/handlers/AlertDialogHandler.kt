/*
 * Fills a MaterialAlertDialogBuilder supplied by the caller with one of two picker dialogs, chosen
 * by kind. Kind 0 lists phone numbers on the contact detail screen and passes the chosen one to a
 * callback. Any other kind lists pending notes on the notes screen. The untyped constructor
 * arguments are cast differently for each kind, so every caller must pair a kind with matching
 * target, firstArg and secondArg types, or a ClassCastException follows.
 */
package app.handlers

import app.inject.BaseActivity
import unnamed.DialogHelper as ButtonHelper
import dialogs.PositiveButtonListener as DialogButtonListener
import unnamed.DialogHelper
import dialogs.DismissAction
import app.notes.TimeItemClickHandler
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class AlertDialogHandler(private val target: BaseActivity, private val firstArg: Any, private val secondArg: Any, private val kind: Int) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        when (kind) {
            0 -> {
                val context = target as ContactDetailActivity
                val options = firstArg as Array<String>
                val onNumberSelected = secondArg as (String) -> Unit
                builder.setTitle(context.getString(R.string.action_call))
                builder.setItems(options, ItemClickHandler(0, onNumberSelected, options))
                val cancelText = context.getString(R.string.action_later)
                // The same cancel text serves as the button label and as input to the listener
                // factory.
                ButtonHelper.setButton(DialogHelper.listenerFor(cancelText, "getString(...)", 0), builder, cancelText)
            }
            else -> {
                val holder = target as NotesActivity
                val pendingNotes = firstArg as List<String>
                val selectedItems = secondArg as List<*>
                builder.setTitle(holder.getString(R.string.select_notes_title))
                builder.setItems(pendingNotes.toTypedArray(), TimeItemClickHandler(pendingNotes, holder, selectedItems))
                builder.setPositiveButton(holder.getString(R.string.action_cancel), DialogButtonListener(DismissAction()))
            }
        }
    }
}
