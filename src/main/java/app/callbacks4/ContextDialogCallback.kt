package app.callbacks4

import android.content.DialogInterface
import android.content.Intent
import app.backup.FeatureFlags
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity

/**
 * A dialog button's action for the screen in [owner]; [kind] 4: the referral invite dialog's
 * continue button, which closes it and shares the invite with the user's code.
 */
class ContextDialogCallback(private val owner: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) {
        (dialog as? DialogInterface)?.dismiss()
        when (kind) {
            4 -> {
                val activity = owner as ReferralActivity
                val code = activity.viewModel.referralInfo()?.referralCode ?: FeatureFlags.referralCode()
                if (code.isEmpty()) return
                val text = activity.getString(R.string.referral_invite_message) + "\n" +
                    activity.getString(R.string.referral_code_format, code)
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                activity.startActivity(Intent.createChooser(send, null))
            }
            else -> Unit
        }
    }
}
