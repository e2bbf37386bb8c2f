/*
 * Shows a feedback form whose submit button unlocks at 25 characters, plus a list of two
 * subscription plans backed by Google Play Billing. Tapping a plan with a non-empty subscription
 * id rebuilds the billing client with queryPurchase set. Once setup succeeds,
 * queryActiveSubscriptions fetches owned SUBS purchases and passes them to handlePurchaseListener.
 * Purchase updates arriving through purchaseListener reach the same handler without the empty-list
 * check. Each purchased item is acknowledged if needed, its token is stored under
 * is_user_purchased in the application preferences, and the app is restarted, with billingClient
 * as the shared state every step relies on.
 */
package com.zenvovo.phoneapp.ui.activities

import adapters.PlanAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.inject.BaseActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.zenvovo.phoneapp.R
import components.PlanItem
import components.PlanType
import core.AppContextHolder
import databinding.ContactSupportBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.listeners.IgnoreCallClick
import app.analytics.restart
import utils.appPreferences
import app.analytics.showToast
import app.analytics.textOf

class ContactSupport : BaseActivity() {
    companion object {
        const val defaultInt = 0
    }

    private lateinit var binding: ContactSupportBinding
    /**
     * Replaced by a fresh client on every connectBillingClient call, so acknowledgePurchase and
     * queryActiveSubscriptions always use whichever client was built last.
     */
    lateinit var billingClient: BillingClient
    /**
     * Becomes true only after a setup that returns OK and goes back to false when the service
     * disconnects.
     */
    var isConnected= false

    // Receives purchase updates started from this screen
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        handlePurchaseListener(billingResult, purchases, false)
    }

    // The adapter is created on first use
    private val adapter: PlanAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The clicked plan's id is only tested for emptiness: an empty subscriptionId does
        // nothing, and any other value reconnects billing with a purchase query.
        PlanAdapter { planItem ->
            planItem.subscriptionId.takeIf { it.isNotEmpty() }?.let { subscriptionId ->
                connectBillingClient(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContactSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbarBinding.toolbar)

        binding.feedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // At 24 characters the button stays disabled, the 25th enables it, and deleting
                // back below 25 disables it again.
                binding.submitButton.isEnabled = binding.feedback.textOf.length >= 25
            }
        })

        binding.submitButton.setOnClickListener(IgnoreCallClick(this))

        // Connect to Google Play Billing
        connectBillingClient(false)

        // Setup RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@ContactSupport.adapter
        }

        // Submit data
        val data = listOf(
            PlanItem(
                title = R.string.plan_one_title,
                subText = R.string.plan_one_sub,
                type = PlanType.AUTO,
                subscriptionId = "FIX_JOLT_PRO"
            ),
            PlanItem(
                title = R.string.plan_two_title,
                subText = R.string.plan_two_sub,
                type = PlanType.STEPS,
                subscriptionId = "FIX_CALL_RECORDING"
            )
        )
        adapter.submitList(data)
    }

    /**
     * Builds a client that reports purchases to purchaseListener, accepts pending one-time
     * purchases and reconnects by itself, then starts the connection. queryPurchase decides
     * whether a successful setup runs the subscription query and whether a disconnect shows the
     * launch-failure toast.
     */
    fun connectBillingClient(queryPurchase: Boolean) {
        //connecting GPlay Subscriptions
        //used to intercept responses from Google Play Billing when starting subscription flow
        val builder = BillingClient.newBuilder(this)
        builder.setListener(purchaseListener)
        builder.enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        )
        builder.enableAutoServiceReconnection()
        billingClient = builder.build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any response code other than OK leaves isConnected as it was and runs no query.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isConnected = true

                    if (queryPurchase) {
                        queryActiveSubscriptions()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                isConnected = false

                if (queryPurchase) {
                    showToast(this@ContactSupport, getString(R.string.failed_to_launch_purchase))
                }
            }
        })
    }

    /**
     * Called by the update listener with isQuerySubscriptionCheck false and by the subscription
     * query with true. The query path stops with a toast when nothing is owned. Otherwise an OK
     * result with a list acknowledges purchases in a coroutine, USER_CANCELED shows the cancel
     * toast, and every other case shows the payment-failed toast, including OK with a null list.
     */
    fun handlePurchaseListener(
        billingResult: BillingResult,
        purchaseList: List<Purchase>?,
        isQuerySubscriptionCheck: Boolean
    ) {
        if (isQuerySubscriptionCheck) {
            if (purchaseList.isNullOrEmpty()) {
                showToast(this, getString(R.string.no_active_purchase_found))
                return
            }
        }

        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null -> {
                // Launch coroutine using the lifecycleScope
                lifecycleScope.launch {
                    // Purchases are handled in list order, each waiting for its acknowledgement to
                    // finish; lifecycleScope cancels the remaining ones if the activity is
                    // destroyed.
                    for (purchase in purchaseList) {
                        acknowledgePurchase(purchase)
                    }
                }
            }

            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                showToast(this, getString(R.string.purchase_cancelled))
            }

            else -> {
                // Other errors
                showToast(this, getString(R.string.payment_failed))
            }
        }
    }

    /**
     * Only PURCHASED items are handled, so pending purchases are skipped. An unacknowledged
     * purchase is acknowledged first, and in both branches its token is saved, so
     * savePurchaseToken runs once for every PURCHASED item.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)

                withContext(Dispatchers.IO) {
                    // Acknowledge the purchase off the main thread
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
                savePurchaseToken(purchase.purchaseToken)

            } else {
                // Purchase already acknowledged
                // Grant entitlement to the user
                savePurchaseToken(purchase.purchaseToken)
            }
        }
    }

    fun queryActiveSubscriptions() {

        checkNetwork()
        val queryPurchasePrams = QueryPurchasesParams.newBuilder()
        // Only subscriptions are queried, so one-time products never reach handlePurchaseListener
        // through this path.
        queryPurchasePrams.setProductType(BillingClient.ProductType.SUBS)
        billingClient.queryPurchasesAsync(
            queryPurchasePrams.build()
        ) { billingResult, purchases ->
            handlePurchaseListener(billingResult, purchases, true)
        }
    }

    private fun savePurchaseToken(token: String) {
        // If the application holder or its preferences is null, the null-safe chain stores
        // nothing. commit writes synchronously before restart runs. The stored token is the value
        // DisplayIncomingCallAsActivity checks before allowing the banner style.
        AppContextHolder.application?.appPreferences?.edit()?.putString("is_user_purchased", token)?.commit()
        restart(this)
    }
}
