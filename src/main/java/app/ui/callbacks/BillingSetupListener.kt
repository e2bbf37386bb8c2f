/*
 * Reacts to the billing client's connection result for the subscriptions screen. On response code
 * 0 it tells the activity billing is connected. It then queries purchases of the type given by
 * DeviceCheck and hands the results to BillingAndReportListener. Any other code does nothing, and
 * a lost connection hides the progress indicator and shows a billing-unavailable error.
 */
package app.ui.callbacks

import com.android.billingclient.api.BillingClientStateListener as BillingStateListener
import billing.PurchaseQuery
import com.android.billingclient.api.BillingResult
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import app.backup.DeviceCheck
import app.listeners.BillingAndReportListener
import com.zenvovo.phoneapp.R

class BillingSetupListener(

    private val activity: SubscriptionsActivity

) : BillingStateListener {



    override fun onBillingSetupFinished(billingResult: BillingResult) {

        // Code 0 is the billing library's OK response.
        if (billingResult.responseCode == 0) {

            activity.onBillingConnected()

            // Fails fast when the remote config has not been injected yet
            activity.joltRemoteConfig

            val querySubscriptionsParams = PurchaseQuery.Builder()

                .setProductType(DeviceCheck.getActiveSubscriptions())

                .build()

            // The query is built only after onBillingConnected has run, so the activity is already
            // in its connected state when results come back.
            activity.billingClient.queryPurchases(querySubscriptionsParams, BillingAndReportListener(activity, 5))

        }

    }



    override fun onBillingServiceDisconnected() {

        activity.hideProgress()

        activity.showError(activity.getString(R.string.billing_unavailable))

    }



}
