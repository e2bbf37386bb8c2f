/*
 * Routes one View click to an action chosen by kind. Each branch casts owner to the type that
 * branch expects, so owner and kind must be paired when the listener is built; a mismatched pair
 * throws ClassCastException on click.
 */
package app.clicks

import android.content.Intent
import android.view.View
import app.incall.CallFragment2
import app.incall.InCallPresenter
import com.zenvovo.phoneapp.ui.activities.referral.ClaimHistoryActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity

class OptionClickListener(val owner: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as ReminderFragment
                fragment.viewModel().remindMe(fragment.reminderTime)
            }

            1 -> {
                val fragment = owner as CallFragment2
                if (fragment.isActionEnabled(8)) {
                    InCallPresenter.addCall()
                }
            }

            2 -> {
                val context = owner as ReferralActivity
                context.startActivity(Intent(context, ClaimHistoryActivity::class.java))
            }

            else -> {
                // Any kind other than 0, 1 or 2 treats owner as a no-argument function and calls
                // it.
                val actionCallBack = owner as () -> Unit
                actionCallBack.invoke()
            }
        }
    }
}
