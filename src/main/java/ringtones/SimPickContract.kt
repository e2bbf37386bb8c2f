package ringtones

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import app.backup.RingtoneUtils
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import sim.ContactSimEntry

/**
 * Picks the ringtone of one SIM with the system ringtone picker and stores it for that SIM
 * ([RingtoneUtils.setUriFor], which the call service reads). The result is the SIM's handle id, or
 * "" when nothing was picked.
 */
class SimPickContract : ActivityResultContract<ContactSimEntry, String>() {

    // Kept outside the instance so a contract registered again after the activity is recreated
    // still knows which SIM the open picker belongs to.
    companion object {
        private var ringtones: RingtoneUtils? = null
        private var handleId: String = ""
    }

    override fun createIntent(context: Context, input: ContactSimEntry): Intent {
        val helper = RingtoneUtils(context.applicationContext, JoltPreference(context.applicationContext))
        ringtones = helper
        handleId = input.handle.id
        return Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, input.label)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, helper.uriFor(handleId))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String {
        if (resultCode != Activity.RESULT_OK || intent == null) return ""
        val picked: Uri = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        }) ?: return ""
        val helper = ringtones ?: return ""
        helper.setUriFor(handleId, picked)
        return handleId
    }
}
