package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import android.widget.Toast
import app.backup.FeatureFlags
import app.backup.JoltRemoteConfig
import app.inject.BaseActivity
import app.ui.callbacks.ViewFactoryLambda
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import databinding.ActivityJoltProPackagesBinding
import models.JoltPackageItem
import platform.PlayBillingClient
import platform.PurchasesQuery

/**
 * The pro packages screen: lists the subscriptions and one-time products named by the remote
 * config (queried from Play), starts a purchase, acknowledges it and stores its token under
 * "is_user_purchased". Only a purchase that Play reports as PURCHASED is stored.
 */
open class JoltProPackages : BaseActivity() {

    lateinit var binding: ActivityJoltProPackagesBinding
    lateinit var billingClient: PlayBillingClient

    /** The product list adapter, made on first use (b2: TaskRunnable updates it). */
    val subsAdapter: Lazy<adapters.ProductsAdapter> = lazy(LazyThreadSafetyMode.NONE) { adapters.ProductsAdapter() }
    val joltRemoteConfig = JoltRemoteConfig

    /** 0 = first plan (monthly), 1 = second plan (yearly). */
    var selectedPlan = 0
        private set
    private var purchasePending = false

    private val purchasesUpdated = PurchasesUpdatedListener { result, purchases ->
        clearPending()
        onPurchasesUpdated(result, purchases, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewFactoryLambda(this, 0).invoke() as ActivityJoltProPackagesBinding
        setContentView(binding.root)
        binding.closeBtn.setOnClickListener { onBackPressed() }
        binding.monthlyPlan.setOnClickListener { selectPlan(0, true) }
        binding.yearlyPlan.setOnClickListener { selectPlan(1, true) }
        binding.restorePurchase.setOnClickListener { restorePurchases() }
        binding.packagesList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        binding.packagesList.adapter = subsAdapter.value
        billingClient = PlayBillingClient.create(this, purchasesUpdated)
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) queryProducts() else dismissLoading()
            }

            override fun onBillingServiceDisconnected() = dismissLoading()
        })
        updateUi()
    }

    override fun onDestroy() {
        if (::billingClient.isInitialized) billingClient.endConnection()
        super.onDestroy()
    }

    /** Queries the subscriptions named by the remote config; [ClickAndResultListener] lists them. */
    open fun queryProducts() {
        val products = joltRemoteConfig.getActiveSubscriptions()
        if (products.isEmpty()) {
            dismissLoading()
            return
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(), app.listeners.ClickAndResultListener(this)
        )
    }

    fun selectPlan(index: Int, fromUser: Boolean) {
        selectedPlan = index
        binding.monthlyPlan.isSelected = index == 0
        binding.yearlyPlan.isSelected = index == 1
    }

    /** Starts the Play purchase flow for [item]. */
    fun launchPurchaseFlow(item: JoltPackageItem) {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(item.productDetails)
        item.offerToken?.let { product.setOfferToken(it) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        purchasePending = true
        val result = billingClient.launchBillingFlow(this, params)
        if (result.responseCode != 0) {
            clearPending()
            Toast.makeText(this, result.debugMessage.ifEmpty { "Purchase unavailable" }, Toast.LENGTH_SHORT).show()
        }
    }

    /** Queries the owned subscriptions again and stores any purchased one. */
    fun restorePurchases() {
        billingClient.queryPurchases(PurchasesQuery.Builder().apply { productType = "subs" }.build(), purchasesUpdated)
    }

    fun clearPending() {
        purchasePending = false
    }

    fun resetState() {
        purchasePending = false
    }

    fun dismissLoading() {}

    fun updateUi() {
        if (!::binding.isInitialized) return
        val pro = FeatureFlags.purchaseToken(this).isNotEmpty()
        binding.manageSubscription.visibility = if (pro) android.view.View.VISIBLE else android.view.View.GONE
    }

    /** Acknowledges each purchased item and stores its token; other states store nothing. */
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?, fromFlow: Boolean) {
        if (billingResult.responseCode != 0 || purchases.isNullOrEmpty()) return
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!purchase.isAcknowledged) {
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { result -> if (result.responseCode == 0) storeToken(purchase.purchaseToken) }
            } else {
                storeToken(purchase.purchaseToken)
            }
        }
    }

    private fun storeToken(token: String) {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .edit().putString(FeatureFlags.KEY_PURCHASE_TOKEN, token).apply()
        runOnUiThread { updateUi() }
    }
}
