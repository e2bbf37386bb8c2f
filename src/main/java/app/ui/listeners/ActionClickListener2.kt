/*
 * Turns a click into one of six behaviours chosen by the integer action given at construction. The
 * target is cast to the type that behaviour needs, and that type's members are called directly.
 * The listener keeps no state between clicks. A target of the wrong type makes the cast throw
 * ClassCastException at click time.
 */
package app.ui.listeners

import android.content.Intent
import android.media.RingtoneManager
import android.view.View
import android.widget.EditText
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import app.incall2.IncallFragment
import app.playback.CategoryOptionSheet
import app.analytics.AppUtils
import app.utils.ActivityUtils
import alerts.AlertDialogBuilder
import app.dialer.calls.BackupDialogContent
import com.zenvovo.phoneapp.R

/**
 * Centralized [View.OnClickListener] for simple click actions.
 *
 * Each [action] value selects a click behaviour.
 * The [target] is cast to the appropriate type at runtime.
 */
class ActionClickListener2(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Values 0 through 5 have their own branch; every other value, negative or larger, falls
        // to the category-sheet branch.
        when (action) {
            0 -> {
                val fragment = target as ReminderHost
                fragment.listener?.onPrimaryAction()
            }

            1 -> {
                val profileActivity = target as AddProfileActivity
                // The picker offers only ringtones, hides the default entry and shows a localized
                // title.
                val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                    putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
                    putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false)
                    putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, profileActivity.getString(R.string.select_ringtone))
                }
                try {
                    // The activity's result handling must match request code 5; if no app handles
                    // the picker intent, the exception is swallowed and a toast is shown instead.
                    profileActivity.startActivityForResult(intent, 5)
                } catch (ex: Exception) {
                    AppUtils.showToast(profileActivity, profileActivity.getString(R.string.no_app_for_action))
                }
            }

            2 -> {
                val dialer = target as DialerActivityv2
                dialer.closeDrawer()
                // Reading the lateinit property fails fast when the remote config was not injected
                dialer.joltRemoteConfig
                // The drawer is closed first, and the URL opened is the one stored under the
                // "privacy_policy" key of the ActivityUtils string lookup.
                AppUtils.openUrl(dialer, ActivityUtils.getInstance().getString("privacy_policy"))
            }

            3 -> {
                val fragment = target as IncallFragment
                fragment.listener?.onSecondaryAction()
            }

            4 -> {
                // The search bar's input view is cast to EditText, and setText(null) leaves it
                // empty.
                val groupsFragment = target as GroupsFragment
                (groupsFragment.binding.searchBar.input as EditText).setText(null)
            }

            5 -> {
                val drawer = target as GoogleDriveBackup
                val content = BackupDialogContent(drawer, 2)
                val dialog = AlertDialogBuilder(drawer, R.style.AlertDialogCustom)
                // The dialog is made non-cancelable before the content lambda fills it, and
                // create() comes last, so the built dialog already has both settings.
                dialog.params.cancelable = false
                content.invoke(dialog)
                dialog.create().show()
            }

            else -> {
                val bottomSheet = target as CategoryOptionSheet
                // "View images": the callback opens the category's images.
                bottomSheet.dismiss()
                // The sheet is dismissed before its callback, if one is set, receives a
                // ResetAction.
                bottomSheet.callback?.onAction(CategoryOptionSheet.CategoryAction.ResetAction())
            }
        }
    }
}
