package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.ui.activities.ContactSupport

/** The support page shows no progress view of its own while purchases are looked up: nothing to hide. */
fun ContactSupport.hideProgress() = Unit

/** Hands a purchases query's answer to the support page's purchase handling. */
fun ContactSupport.handlePurchases(billingResult: BillingResult, purchaseList: List<*>, isQuerySubscriptionCheck: Boolean) =
    handlePurchaseListener(billingResult, purchaseList.filterIsInstance<Purchase>(), isQuerySubscriptionCheck)
