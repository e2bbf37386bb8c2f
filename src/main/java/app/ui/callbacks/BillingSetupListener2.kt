/*
 * Watches the billing client connection for the trial and premium screen. A setup result with
 * response code 0, the Billing Library's OK code, starts a coroutine in the activity's lifecycle
 * scope, and a disconnect leaves everything as it is.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.zenvovo.phoneapp.ui.activities.ExplainTrialAndPremium
import kotlinx.coroutines.launch

class BillingSetupListener2(
    private val activity: ExplainTrialAndPremium,
) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {}
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            activity.lifecycleScope.launch {
                // No further work is done once the connection is set up.
            }
        }
    }

}
