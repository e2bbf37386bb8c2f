/*
 * Click handler for single-choice dialogs on two screens. The private constructor plus two typed
 * constructors limit the target to TroubleshootActivity or GoogleDriveBackup. On a click it reads
 * the chosen entry from the options list at the clicked index. For the troubleshoot screen, the
 * entry's vibration style is stored under VIBRATION_STYLE. For the backup screen, the entry is
 * read as a number, logged, stored under WIFI_CELLULAR_INFO, and followed by a settings refresh
 * and a backup reschedule; both paths then dismiss the dialog.
 */
package app.ui.callbacks

import android.content.DialogInterface
import app.analytics.AppUtils
import app.inject.BaseActivity
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import analytics.AnalyticsEvent

class ChoiceClickListener private constructor(

    private val target: BaseActivity,

    private val options: List<Any>

) : DialogInterface.OnClickListener {



    constructor(target: TroubleshootActivity, options: List<Any>) : this(target as BaseActivity, options)

    constructor(target: GoogleDriveBackup, options: List<Any>) : this(target as BaseActivity, options)

    override fun onClick(dialog: DialogInterface, which: Int) {

        // The when has no else branch, but the constructors only accept these two types.
        when (target) {

            is TroubleshootActivity -> {

                // which is the tapped row, so options must be in the same order as the dialog's
                // items.
                val vibrationStyle = (options[which] as TroubleshootActivity.VibrationOption).style

                val editor = target.joltPreference().inner.edit()

                editor.putInt("VIBRATION_STYLE", vibrationStyle)

                editor.commit()

                editor.apply()

                dialog.dismiss()

            }

            is GoogleDriveBackup -> {

                // The entry must be a Number. For example, a value of 1 logs BACKUP_OVER_1 and
                // stores 1.
                val over = (options[which] as Number).toInt()

                AppUtils.logEvent(AnalyticsEvent("BACKUP_OVER_$over", 1))

                val editor = target.backupHelper.inner.edit()

                editor.putInt("WIFI_CELLULAR_INFO", over)

                editor.commit()

                editor.apply()

                // The views refresh and the backup is rescheduled only after the write, so both
                // see the new choice.
                target.updateSettingsViews()

                target.backupHelper.scheduleBackup()

                dialog.dismiss()

            }

        }

    }



}
