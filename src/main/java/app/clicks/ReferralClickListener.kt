/*
 * Dispatches a click by kind to a reminder cancel, a call disconnect, or a referral claim restore,
 * casting owner to whatever type the chosen branch needs.
 */
package app.clicks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.incall.CallFragment2
import app.incall.InCallPresenter
import com.zenvovo.phoneapp.modules.incallui.CallManager
import app.referral.RestoreClaimCoroutine
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import kotlinx.coroutines.launch

class ReferralClickListener(val owner: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as ReminderFragment).viewModel().cancel()

            1 -> {
                val fragment = owner as CallFragment2
                if (fragment.isActionEnabled(9)) {
                    val presenter = fragment.presenter as InCallPresenter
                    CallManager.getInstance()
                    CallManager.disconnect(presenter.currentCall.id)
                    // The flag is cleared after disconnecting, so a repeated click fails the
                    // isActionEnabled(9) check and does not disconnect again.
                    fragment.setActionEnabled(9, false)
                }
            }

            else -> {
                val activity = owner as ReferralActivity
                AppUtils.logEvent(AnalyticsEvent("REFERRAL_RESTORE_CLAIM", 1))
                // State is restored on the activity before the coroutine starts; the coroutine
                // runs in the activity's lifecycle scope and is cancelled when that lifecycle is
                // destroyed.
                activity.restoreClaimState()
                activity.lifecycleScope.launch(block = RestoreClaimCoroutine(activity, null))
            }
        }
    }
}
