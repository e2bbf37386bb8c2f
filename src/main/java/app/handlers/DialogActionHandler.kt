/*
 * Invoked with an untyped argument whose meaning depends on kind. Kind 0 treats it as a contact
 * list and posts a GroupSaveAction with the detail screen and a completion callback. Any other
 * kind treats it as a dialog builder and fills it with a closable create-note dialog that shows
 * the given binding's root view.
 */
package app.handlers

import app.inject.BaseActivity
import app.ui.binding.DialogLayoutBinding
import dialogs.PositiveButtonListener as DialogButtonListener
import dialogs.DismissAction as DismissListener
import app.analytics.post
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import java.util.ArrayList
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class DialogActionHandler(private val target: BaseActivity, private val payload: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(builder: Any?) {
        when (kind) {
            0 -> {
                val host = target as ContactDetailActivity
                val onGroupSaved = payload as () -> Any?
                val contacts = builder as ArrayList<*>
                post(GroupSaveAction(0, contacts, host, onGroupSaved))
            }
            else -> {
                val holder = target as NotesActivity
                val dialog = payload as DialogLayoutBinding
                val builder = builder as MaterialAlertDialogBuilder
                // The dialog is cancelable, so back or outside taps close the note dialog as well
                // as the close button.
                builder.setCancelable(true)
                builder.setTitle(holder.getString(R.string.create_note_title))
                builder.setView(dialog.root)
                builder.setPositiveButton(holder.getString(R.string.action_close), DialogButtonListener(DismissListener()))
            }
        }
    }
}
