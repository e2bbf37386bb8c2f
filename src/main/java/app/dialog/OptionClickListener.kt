/*
 * Runs one of four actions chosen by which on an untyped target. Case 0 handles issues on the
 * manage-profile screen the same way AddProfileClickListener does on the add-profile screen. Case
 * 1 opens a multi-select contact picker for a group, case 2 goes back from the tab background
 * screen, and any other value dismisses an options dialog and reports the secondary choice.
 */
package app.dialog

import android.content.Intent
import android.view.View
import calls.CallLogUtils
import app.playback.AssignedOptionsDialog
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity

/**
 * Click listener that runs the action selected by [which] on [target].
 */
class OptionClickListener(private val target: Any, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (which) {
            0 -> {
                val activity = target as ManageProfileActivity
                val list = activity.issues
                // An empty issue list only triggers a refresh; otherwise the first issue's kind
                // picks the screen, and unknown kinds do nothing.
                if (list.isEmpty()) {
                    activity.refreshIssues()
                } else {
                    when (list.first().kind) {
                        "RINGER_SYSTEM" -> activity.startActivity(
                            Intent(
                                activity,
                                AppRingerActivity::class.java
                            )
                        )

                        "WRITE_SETTINGS" -> CallLogUtils.openWriteSettings(activity)
                    }
                }

            }

            1 -> {
                val fragment = target as GroupDetailFragment
                // The ids of contacts already in the group go to the picker; an empty group sends
                // an empty list.
                val existingContactIds = arrayListOf<Int>().apply {
                    fragment.contacts.forEach { add(it.id) }
                }

                val intent = Intent(
                    fragment.requireContext(),
                    ContactPickerActivity::class.java
                ).apply {
                    // Turns on multiple selection in the picker.
                    putExtra("MULTI_SELECT", true)
                    putExtra("CONTACT_IDS", existingContactIds)
                }

                // The picker's result comes back through the fragment's resultLauncher, not
                // through this listener.
                fragment.resultLauncher.launch(intent)

            }

            2 -> {
                val activity = target as TabsBackgroundActivity
                activity.onBackPressed()
            }

            else -> {
                val dialog = target as AssignedOptionsDialog
                // The dialog is dismissed before the listener is notified; a null listener just
                // skips the callback.
                dialog.dismiss()
                dialog.listener?.onSelected(AssignedOptionsDialog.Option.Secondary())
            }
        }
    }
}
