package dialogs

import androidx.appcompat.app.AlertDialog
import app.notes.JoltNote
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment

/**
 * Fills a confirmation dialog for a screen, chosen by [kind]; the caller sets cancelable and
 * shows it. Kind 1 ([target] a [NotesFragment]): deleting every note in the list.
 */
class DialogConfigurer(private val target: Any, private val kind: Int) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        when (kind) {
            1 -> {
                val fragment = target as NotesFragment
                val count = fragment.notesAdapter.itemCount()
                builder.setTitle(R.string.delete_notes_title)
                builder.setMessage(fragment.getString(R.string.delete_all_notes_message, count))
                builder.setPositiveButton(R.string.action_delete) { _, _ ->
                    // The notes are read when the button is pressed, so the list then shown is
                    // the one deleted.
                    val notes = fragment.notesAdapter.source.items.filterIsInstance<JoltNote>()
                    fragment.viewModel.deleteNotes(notes)
                }
                builder.setNegativeButton(android.R.string.cancel, null)
            }
        }
    }
}
