/*
 * Runs one of four actions chosen by kind: it opens the ringer screen, toggles dialer selection
 * mode, shows or hides the notes search bar, or fills the contact avatar dialog.
 * ChangeRingerDialog uses kind 0 as a button action, and there the dialog passed in as value is
 * ignored. Each kind casts context and value to the types it expects.
 */
package unnamed

import app.ui.listeners.DialogCallbackDispatcher
import android.content.Context
import android.content.Intent
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.incall.menu.FunctionClickListener
import com.zenvovo.phoneapp.R

// kind selects which of the handled actions runs for the given argument
class DialogActionHandler(
    val context: Context,
    val kind: Int
) : Function1<Any, Unit> {

    /**
     * value must match kind: Boolean for 1 and 2, AlertDialogBuilder otherwise. context must be the
     * matching activity, or the cast throws.
     */
    override fun invoke(value: Any) {
        when (kind) {
            // Kind 0 ignores value.
            0 -> {
                context.startActivity(Intent(context, AppRingerActivity::class.java))
            }

            1 -> {
                context as DialerActivityv2
                value as Boolean
                // Selection mode changes only on the call-log, contacts, playlist and files
                // destinations. On any other destination, or with no current destination and so a
                // null id, nothing happens.
                val destinationId = context.getNavController().getCurrentDestination()?.id
                if (destinationId == com.zenvovo.phoneapp.R.id.call_logs_fragment
                    || destinationId == com.zenvovo.phoneapp.R.id.contactsFragment
                    || destinationId == com.zenvovo.phoneapp.R.id.playlist_fragment
                    || destinationId == com.zenvovo.phoneapp.R.id.files_and_folders_fragment
                ) {
                    // Passes the inverse of value, so true sends false.
                    context.updateSelectionMode(!value)
                }
            }

            2 -> {
                context as NotesActivity
                value as Boolean
                // While the search fragment shows, the bar stays hidden whatever value is.
                if (context.currentFragment is NotesSearchFragment) {
                    AppUtils.hide(context.binding.searchBarCard)
                } else {
                    // Visibility is the inverse of value: true hides the bar and false shows it.
                    AppUtils.setVisible(context.binding.searchBarCard, !value)
                }
            }

            else -> {
                // Any other kind, including negative values, lands here.
                context as ContactAvatarActivity
                value as AlertDialogBuilder
                value.setMessage(context.getString(R.string.avatar_dialog_message))
                value.params.title = context.getString(R.string.avatar_dialog_title)
                value.setPositiveButton(
                    context.getString(R.string.action_apply),
                    FunctionClickListener(DialogCallbackDispatcher(context, 4))
                )
                val negativeText = context.getString(R.string.action_later)
                // Uses the same negative-button path as ChangeRingerDialog, with the "later" text
                // and a kind-0 NullCheckAction.
                DialogHelper.showDialog(AppCallbacks.createHandler(negativeText, "getString(...)", 0), value, negativeText)
            }
        }
    }
}
