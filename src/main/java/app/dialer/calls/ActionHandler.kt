/*
 * Runs one of six UI actions picked by `kind`, casting the stored `target` and the incoming `arg`
 * to the types that branch expects. Kind 0 deletes the recent calls checked in the adapter, and
 * kind 1 shows a contact's call log list. Kinds 2 and 3 set a bottom padding, kind 4 turns off
 * voicemail notification in two preference stores, and any other kind posts a Drive backup UI
 * task. If the caller pairs a kind with the wrong target or argument type, the casts throw
 * ClassCastException.
 */
package app.dialer.calls

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import app.dialer.calls.DriveUiTask
import app.analytics.AppUtils
import app.backup.PreferenceWriter
import models.CallItem
import core.AppContextHolder
import app.listeners.CallLogClickListener
import app.analytics.Analytics
import app.ui.adapter.CallLogAdapter
import app.utils.ActivityUtils
import prefs.CallPreferences
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenvovo.phoneapp.R

class ActionHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // The dialog argument is only type-checked and then not used. The target must be a
            // RecentTabFragment.
            0 -> { val fragment = target as RecentTabFragment; arg as DialogInterface
    val viewModel = fragment.getViewModel()
    // Throws NullPointerException if the fragment's adapter has not been set yet.
    val adapter = fragment.adapter!!
    // calls whose entry in the selection map is switched on
    val selectedCalls =
        adapter.selectedItems.entries.filter { it.value }
            .map { adapter.currentList[it.key] }
    // The selection is read on the calling thread before launch, so the coroutine deletes the
    // calls checked at this moment. For example, a selection map of {0→true, 2→false, 3→true}
    // gives currentList[0] and currentList[3].
    viewModel.viewModelScope
        .launch(Dispatchers.IO) { viewModel.deleteCalls(selectedCalls) }
    // Selection mode is switched off right after launch, without waiting for the IO deletion to
    // finish.
    fragment.getViewModel().selectionMode.value = false
            }
            1 -> { val activity = target as ContactDetailActivity; val list = arg as ArrayList<CallItem>
                AppUtils.log("Total Call Logs : " + list.size)
                // Each call builds a new adapter and attaches it, replacing any earlier adapter on
                // the list.
                CallLogAdapter(
                    activity,
                    true,
                    CallLogClickListener(activity)
                ).apply {
                    activity.getBinding().callLogsList.adapter = this
                    submitList(list)
                }
                val callLogsHolder: LinearLayout = activity.getBinding().callLogsHolder
                // The holder is shown only when the list has at least one call, so an empty list
                // hides it.
                AppUtils.setVisible(callLogsHolder, list.isNotEmpty())
            }
            2 -> { val up = target as SwipeUp; val integer = arg as Int
                // Throws if the fragment's binding has already been cleared.
                val binding = up.binding!!
                val fullLayout: View = binding.fullLayout
                val context: Context = up.requireContext()
    // The bottom padding becomes the 15 dp base, as converted by ActivityUtils.dpToPx, plus the
    // incoming value. The other three sides keep their current padding.
    fullLayout.setPadding(
        fullLayout.paddingLeft,
        fullLayout.paddingTop,
        fullLayout.paddingRight,
        ActivityUtils.dpToPx(15, context) + integer
    )
            }
            3 -> { val fragment = target as DialpadFragment; val integer = arg as Int?
                val rootLayout = fragment.rootLayout
                // Nothing happens when rootLayout is null. If the layout exists but the argument
                // is null, integer!! throws.
                rootLayout?.let { view ->
                    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, integer!!)
                }
            }
            4 -> { val setting = target as VoicemailSetting; arg as DialogInterface
                val pref = CallPreferences.getPreferences(setting)
                // If no preferences object is returned, the flag is not written here.
                pref?.edit()?.run {
                    putBoolean(setting.getString(R.string.pref_key_voicemail_notification), false)
                    apply()
                }

                // Log analytics event
                Analytics.logEvent("VOICEMAIL_DISABLED", 1)

                // The same off value is also written under "VOICEMAIL_SETTING", but only when an
                // application instance is held.
                AppContextHolder.application?.let { application ->
                    PreferenceWriter.put(AppUtils.getSettings(application),
                        "VOICEMAIL_SETTING",
                        false)
                }

                // The UI is refreshed only after both preference writes have been issued.
                setting.refreshUi()
            }
            else -> { val activity: Activity = target as GoogleDriveBackup; arg as Boolean
    // The Boolean argument is ignored. Task kind 3 is posted to the main thread with
    // runOnUiThread.
    activity.runOnUiThread(DriveUiTask(activity, 3))
            }
        }
    }

}
