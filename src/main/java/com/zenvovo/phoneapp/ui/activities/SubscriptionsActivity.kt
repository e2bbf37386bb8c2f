package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import android.view.View
import app.analytics.AppUtils
import app.backup.JoltRemoteConfig
import app.handlers.ViewClickDispatcher
import app.inject.BaseActivity
import app.listeners.ActionHandler
import app.ui.callbacks.BillingSetupListener
import app.ui.callbacks.SubscriptionsBindingFactory
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.R
import databinding.SubscriptionsBinding
import platform.PlayBillingClient
import platform.PurchasesQuery

/**
 * The user's subscriptions and purchases: once Play Billing is connected ([BillingSetupListener])
 * the store's products are read into [purchaseList], the owned purchases into [productList], and
 * [ActionHandler] adds one row per purchase (its product's title, icon and the date it was
 * bought). The button opens the store's own subscriptions page, where they are managed.
 */
class SubscriptionsActivity : BaseActivity() {

    val binding: SubscriptionsBinding by lazy(LazyThreadSafetyMode.NONE) {
        SubscriptionsBindingFactory(this).invoke() as SubscriptionsBinding
    }

    lateinit var billingClient: PlayBillingClient

    val joltRemoteConfig = JoltRemoteConfig

    /** The owned purchases, appended as the queries answer. */
    val productList = mutableListOf<Purchase>()

    /** The store's details of the products on sale (subscriptions, then in-app products). */
    val purchaseList = mutableListOf<ProductDetails>()

    /** True while the billing connection and the queries run. */
    var loading = false
        private set

    var billingConnected = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.my_subscriptions))

        binding.subscriptionsButton.setOnClickListener(ViewClickDispatcher(this, 3))

        loading = true
        billingClient = PlayBillingClient.create(this) { billingResult, purchases ->
            ActionHandler(this).onPurchasesUpdated(billingResult, purchases.orEmpty())
        }
        billingClient.startConnection(BillingSetupListener(this))
    }

    override fun onDestroy() {
        if (::billingClient.isInitialized) billingClient.endConnection()
        super.onDestroy()
    }

    fun onBillingConnected() {
        billingConnected = true
    }

    /**
     * Reads the owned subscriptions, then the in-app purchases, and hands both to [ActionHandler]
     * once: it appends them to [productList] and adds a row for each purchase in that list.
     */
    fun queryBillingProducts() {
        billingClient.queryPurchases(PurchasesQuery.Builder().apply { productType = "subs" }.build()) { _, subs ->
            billingClient.queryPurchases(PurchasesQuery.Builder().apply { productType = "inapp" }.build()) { result, inapp ->
                runOnUiThread { ActionHandler(this).onPurchasesUpdated(result, subs + inapp) }
            }
        }
    }

    /** Ends the loading state before the rows or a message show. */
    fun resetState() {
        loading = false
    }

    fun dismissLoading() {
        loading = false
    }

    fun hideProgress() {
        loading = false
    }

    fun showMessage(message: String) {
        AppUtils.showToast(this, message)
        binding.productsLayout.visibility = if (productList.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showError(message: String) {
        AppUtils.showToast(this, message)
    }
}
