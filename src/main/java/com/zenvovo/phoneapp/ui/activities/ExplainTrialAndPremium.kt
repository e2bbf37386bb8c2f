package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.dialog.NavigationClickListener
import com.zenvovo.phoneapp.R
import androidx.lifecycle.lifecycleScope
import app.backup.FeatureFlags
import app.inject.BaseActivity
import app.ui.callbacks.BillingSetupListener2
import app.ui.callbacks.ExplainTrialPurchaseAck
import app.ui.callbacks.PurchaseListenerCoroutine
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import platform.PlayBillingClient

/**
 * Explains the trial and the premium plans, and restores an existing purchase: the owned purchases
 * are queried from Play, each purchased one is acknowledged, and its token is stored under
 * "is_user_purchased". Nothing else marks the user pro. The restore button is
 * [NavigationClickListener] kind 4.
 */
open class ExplainTrialAndPremium : BaseActivity() {

    lateinit var billingClient: PlayBillingClient

    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        processPurchases(billingResult, purchases ?: emptyList<Purchase>(), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain_trial)
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.explain_trial_title))
        billingClient = PlayBillingClient.create(this, purchaseListener)
        billingClient.startConnection(BillingSetupListener2(this))
        findViewById<View>(R.id.explain_restore).setOnClickListener(NavigationClickListener(this, 4))
        updatePremiumStatus()
    }

    override fun onDestroy() {
        if (::billingClient.isInitialized) billingClient.endConnection()
        super.onDestroy()
    }

    /** Starts a restore: shows progress until the purchase query answers. */
    open fun queryPurchases() {
        showProgress()
    }

    /** While Play is asked: the progress shows and the restore button waits. Play answers on its own thread. */
    open fun showProgress() = runOnUiThread {
        findViewById<View>(R.id.explain_progress).isVisible = true
        findViewById<View>(R.id.explain_restore).isEnabled = false
    }

    open fun hideProgress() = runOnUiThread {
        findViewById<View>(R.id.explain_progress).isVisible = false
        findViewById<View>(R.id.explain_restore).isEnabled = true
    }

    /** Reflects the stored purchase state on the screen. */
    open fun updatePremiumStatus() = runOnUiThread {
        findViewById<TextView>(R.id.explain_status)
            .setText(if (FeatureFlags.isPro()) R.string.explain_pro_active else R.string.explain_pro_inactive)
    }

    /** Handles the purchases of a query or a flow; only an OK result with purchases does anything. */
    fun processPurchases(billingResult: BillingResult, purchases: List<*>, fromQuery: Boolean) {
        if (billingResult.responseCode != 0) return
        val owned = purchases.filterIsInstance<Purchase>()
        if (owned.isEmpty()) return
        lifecycleScope.launch { PurchaseListenerCoroutine(owned, this@ExplainTrialAndPremium).invoke(this) }
    }

    /** Acknowledges a purchased item if needed, then stores its token. */
    suspend fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (!purchase.isAcknowledged) {
            val builder = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            val result = withContext(Dispatchers.IO) { ExplainTrialPurchaseAck(this@ExplainTrialAndPremium, builder).invoke(this) }
            if (result.responseCode != 0) return
        }
        savePurchaseToken(purchase.purchaseToken)
        updatePremiumStatus()
    }

    private fun savePurchaseToken(token: String) {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .edit().putString(FeatureFlags.KEY_PURCHASE_TOKEN, token).apply()
    }
}
