/*
 * Sends a one-argument callback to one of three handlers chosen by kind: an ad-load result, the
 * removal of a note, or a bottom-padding update.
 */
package app.handlers

import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import app.incall.CallUiHost

/**
 * One-argument callback on [target]; [kind] selects which action it performs.
 */
class CallbackDispatcher(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as AfterCallAdActivity
                // Kind 0 expects a Boolean load result: true calls onLoadSuccess and false calls
                // onLoadFailure.
                val loaded = value as Boolean
                if (loaded) {
                    activity.onLoadSuccess()
                } else {
                    activity.onLoadFailure()
                }
            }
            1 -> {
                val fragment = target as NotesFragment
                val index = value as Int
                fragment.getNotesAdapter().removeItem(index)
                // Marks the notes as changed once the row at index has left the adapter.
                fragment.notesViewModel.notesUpdated.value = true
            }
            else -> {
                val host = target as CallUiHost
                val bottom = value as Int
                val root = host.getBinding().root
                // Any kind other than 0 or 1 ends up here, and only the bottom padding changes: a
                // value of 48 gives the root 48 px at the bottom while the other sides keep
                // theirs.
                root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, bottom)
            }
        }
    }
}
