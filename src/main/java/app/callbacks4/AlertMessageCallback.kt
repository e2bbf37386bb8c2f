/*
 * Implements a one-argument function whose behavior is chosen by kind. Kind 0 deletes a JoltNote
 * row through the NotesDao delete adapter on the passed SQLite connection. Any other kind fills an
 * AlertDialog.Builder for the contact detail screen. The entity and msg fields change meaning with
 * kind, so the constructor arguments must match the branch or the casts fail.
 */
package app.callbacks4

import androidx.appcompat.app.AlertDialog
import androidx.sqlite.SQLiteConnection
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.listeners.ContactActionListener
import app.notes.JoltNote
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.R

class AlertMessageCallback(
    val kind: Int,
    val entity: Any?,
    val msg: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = entity as NotesDao
                val entity = msg as JoltNote
                val _connection = p1 as SQLiteConnection
                dao.__deleteAdapterOfJoltNote.handle(_connection, entity)
                Unit
            }

            else -> {
                // Outside kind 0, entity carries the dialog text and msg carries the activity.
                // Every kind other than 0 lands in this branch.
                val message = entity as String
                val activity = msg as ContactDetailActivity
                val builder = p1 as AlertDialog.Builder
                builder.setMessage(message)
                val hintYes = activity.getString(R.string.action_delete)
                builder.setPositiveButton(hintYes, FunctionClickListener(ContactActionListener(activity, 1)))

                val hintNo = activity.getString(R.string.action_later)
                DialogHelper.showAlert(
                    AppCallbacks.createHandler(hintNo, "getString(...)", 0),
                    builder,
                    hintNo,
                )
                Unit
            }
        }
}
