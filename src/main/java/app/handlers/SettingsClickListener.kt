package app.handlers

import android.content.Intent
import android.view.View
import app.dialog.AlertDialogHandler
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity

/** Click listener whose action is chosen by [kind]. */
class SettingsClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The contact page's message button: one number is messaged at once, several are
                // offered to choose from, none does nothing.
                val activity = target as ContactDetailActivity
                val numbers = (activity.contact?.phoneNumbers ?: emptyList()).map { it.number }
                if (numbers.size == 1) {
                    CallLogUtils.sendMessage(activity, numbers.first())
                } else if (numbers.size > 1) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    AlertDialogHandler(activity, numbers.toTypedArray(), 1).invoke(builder)
                    builder.show()
                }
            }
            4 -> {
                // The ringtone page's "manage dual-SIM ringtones" row.
                val activity = target as RingtoneSettingActivity
                activity.startActivity(Intent(activity, SIMRingtonesActivity::class.java))
            }
        }
    }
}
