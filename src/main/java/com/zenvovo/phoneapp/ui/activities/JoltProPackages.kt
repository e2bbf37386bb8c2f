package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.backup.FeatureFlags
import app.backup.JoltRemoteConfig
import app.contacts.MultiActionHandler
import app.handlers.ButtonClickHandler
import app.handlers.MultiActionLambda
import app.handlers.onSignInResult
import app.incall2.FragmentActionClickListener
import app.incall2.FragmentClickListener
import app.inject.BaseActivity
import app.reminder.ActionClickListener
import app.tasks.ActivityActionRunnable
import app.ui.callbacks.ViewFactoryLambda
import app.ui.callbacks2.SwitchClickListener
import app.ui.callbacks2.ViewCallbacks
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import databinding.ActivityJoltProPackagesBinding
import models.JoltPackageItem
import kotlinx.coroutines.launch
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
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ViewCallbacks(this))
        binding.closeBtn.setOnClickListener(FragmentClickListener(this, 2))
        binding.monthlyPlan.setOnClickListener(ActionClickListener(this, 2))
        binding.yearlyPlan.setOnClickListener(FragmentActionClickListener(this, 2))
        binding.continueBtn.setOnClickListener { buySelectedPlan() }
        binding.restorePurchase.setOnClickListener(SwitchClickListener(this, 3))
        binding.referralCard.setOnClickListener(ButtonClickHandler(this, 2))
        binding.manageSubscription.setOnClickListener { startActivity(Intent(this, SubscriptionsActivity::class.java)) }
        binding.continueBtn.isEnabled = false
        selectPlan(0, false)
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

    /** The products have been asked for: the plans can be bought. */
    fun dismissLoading() {
        binding.continueBtn.isEnabled = true
    }

    /**
     * Buys the chosen plan, the listed subscription of its place (monthly first, then yearly); with
     * none listed for it, the purchase cannot start.
     */
    fun buySelectedPlan() {
        val product = subsAdapter.value.products.getOrNull(selectedPlan)
        if (product == null) {
            binding.root.post(ActivityActionRunnable(this, 3))
            return
        }
        val item = JoltPackageItem(product.productId, product.productId.substringAfterLast('_'), product,
            product.subscriptionOfferDetails?.firstOrNull()?.offerToken)
        MultiActionLambda(this, 2).invoke(item)
    }

    /** Google's account chooser, opened by the referral card before the referral screen (ProPackagesMembers). */
    val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        lifecycleScope.launch { onSignInResult() }
    }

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

    /** Keeps the purchase's token; a new one is thanked for, and OK starts the app again as pro. */
    private fun storeToken(token: String) {
        val isNew = FeatureFlags.purchaseToken(this) != token
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .edit().putString(FeatureFlags.KEY_PURCHASE_TOKEN, token).apply()
        runOnUiThread {
            updateUi()
            if (isNew && !isFinishing) MaterialAlertDialogBuilder(this)
                .setTitle(R.string.purchase_prompt_title)
                .setMessage(R.string.purchase_prompt_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, _ -> MultiActionHandler(this, 2).invoke(dialog) }
                .show()
        }
    }
}
