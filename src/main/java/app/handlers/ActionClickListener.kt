/*
 * Routes a click to one of three screen actions chosen by actionId, and casts target to the
 * activity that action expects. Id 0 dials a number or offers a number chooser on the contact
 * detail screen. Id 1 opens the contact-assignment screen from the background page. Any other id
 * returns the chosen ringtone settings to the caller. A target that does not match its actionId
 * throws ClassCastException at click time.
 */
package app.handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import app.calls.NumberChoiceDialog
import alerts.AlertDialogBuilder
import app.inject.BaseActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

class ActionClickListener(val target: BaseActivity, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val userActivity = target as ContactDetailActivity
                with(userActivity) {
                    // A null contact falls back to an empty list, so with zero numbers neither
                    // branch runs and the click does nothing.
                    val phoneNumbers = contact?.phoneNumbers ?: emptyList()
                    if (phoneNumbers.size == 1) {
                        AppUtils.callNumber(
                            userActivity,
                            phoneNumbers.first().number
                        )
                    } else if (phoneNumbers.size > 1) {
                        val numbers = phoneNumbers.map { it.number }.toTypedArray()
                        val dialogSetup = NumberChoiceDialog(userActivity, numbers, 1)
                        val builder = AlertDialogBuilder(userActivity, R.style.AlertDialogCustom)
                        // Cancelable is set before the setup runs and create() comes after invoke,
                        // so the built dialog carries everything NumberChoiceDialog configured,
                        // including any cancelable value it sets itself.
                        builder.params.cancelable = false
                        dialogSetup.invoke(builder)
                        builder.create().show()
                    }
                }
            }

            1 -> {
                val activity = target as BackgroundPage
                activity.startActivity(Intent(activity, AssignContactsBackground::class.java))
            }

            else -> {
                val activity = target as RingtoneSettingActivity
                // Audio mode requires a chosen file. With RINGING_TYPE_AUDIO and an empty path the
                // screen stays open and shows a toast. Any other type returns even when the path
                // is empty.
                if (activity.ringingType == "RINGING_TYPE_AUDIO" && activity.ringtonePath.isEmpty()) {
                    AppUtils.showToast(
                        activity,
                        activity.getString(R.string.please_select_a_ringtone)
                    )
                } else {
                    val resultIntent = Intent()
                    resultIntent.apply {
                        putExtra("RINGING_TYPE", activity.ringingType)
                        putExtra("RINGTONE_PATH", activity.ringtonePath)
                    }
                    // RESULT_OK with both extras hands the selection to the activity that started
                    // this screen for a result, and finish() closes this screen.
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }
            }
        }
    }
}
