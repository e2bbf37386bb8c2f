package com.zenvovo.phoneapp.ui.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import com.google.android.gms.internal.play_billing.zzam
import org.robolectric.Shadows.shadowOf

/**
 * The Play Store's billing service (IInAppBillingService, which Play Billing names `zzam`) as Play
 * Billing binds it on a phone: it sells the products asked for, owns only the purchases a test
 * hands it with [own], and records the tokens the app acknowledges.
 */
class FakePlayStore : Binder(), zzam {
    /** Purchase JSON by token; the acknowledged tokens. */
    val purchases = LinkedHashMap<String, String>()
    val acknowledged = mutableSetOf<String>()
    @Volatile var purchaseQueries = 0
    /** The products whose purchase screen the app asked for. */
    val buyRequests = java.util.Collections.synchronizedList(ArrayList<String>())

    init {
        attachInterface(this, "com.android.vending.billing.IInAppBillingService")
    }

    /** A purchase of [productId]; [state] 4 is a pending payment, 0 a paid one. */
    fun own(productId: String, token: String, state: Int = 0) {
        purchases[token] = """{"orderId":"GPA.$token","packageName":"com.zenvovo.phoneapp","productId":"$productId",""" +
            """"purchaseTime":1700000000000,"purchaseState":$state,"purchaseToken":"$token","acknowledged":false,"autoRenewing":true}"""
    }

    /** Installs this store on the test's phone. */
    fun install(context: Context) {
        val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } }
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info
        )
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, this)
    }

    private fun ok(): Bundle = Bundle().apply { putInt("RESPONSE_CODE", 0); putString("DEBUG_MESSAGE", "") }

    override fun asBinder() = this
    override fun zza(p0: Int, p1: String?, p2: String?): Int = 0
    override fun zzw(p0: Int, p1: String?, p2: String?): Int = 0
    override fun zzc(p0: Int, p1: String?, p2: String?, p3: Bundle?): Int = 0
    /** acknowledgePurchase: p2 is the purchase token. */
    override fun zzd(p0: Int, p1: String?, p2: String?, p3: Bundle?): Bundle { acknowledged += p2.orEmpty(); return ok() }
    override fun zze(p0: Int, p1: String?, p2: String?, p3: Bundle?): Bundle = ok()
    override fun zzf(p0: Int, p1: String?, p2: String?, p3: String?, p4: String?): Bundle { buyRequests += p2.orEmpty(); return ok() }
    /** getBuyIntentExtraParams: p2 is the product; no purchase screen comes back. */
    override fun zzg(p0: Int, p1: String?, p2: String?, p3: String?, p4: String?, p5: Bundle?): Bundle { buyRequests += p2.orEmpty(); return ok() }
    override fun zzh(p0: Int, p1: String?, p2: String?, p3: String?): Bundle = purchasesBundle(p2)
    override fun zzi(p0: Int, p1: String?, p2: String?, p3: String?, p4: Bundle?): Bundle = purchasesBundle(p2)
    override fun zzj(p0: Int, p1: String?, p2: String?, p3: Bundle?, p4: Bundle?): Bundle = ok().apply {
        putStringArrayList("DETAILS_LIST", ArrayList(p3?.getStringArrayList("ITEM_ID_LIST").orEmpty().map {
            // A subscription has one offer, whose token a purchase of it names.
            val offers = if (p2 != "subs") "" else ""","subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"offer-$it","offerTags":[],""" +
                """"pricingPhases":[{"priceAmountMicros":1990000,"priceCurrencyCode":"USD","formattedPrice":"$1.99","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]"""
            """{"productId":"$it","type":"$p2","title":"Pro $it (Jolt)","name":"Pro $it","description":"","skuDetailsToken":"t-$it"$offers}"""
        }))
    }
    override fun zzk(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzx?) {}
    override fun zzl(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzz?) {}
    override fun zzm(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzab?) {}
    override fun zzn(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzad?) {}
    override fun zzo(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzaf?) {}
    override fun zzp(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzah?) {}
    override fun zzq(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzaj?) {}
    override fun zzr(p0: Int, p1: String?, p2: Bundle?, p3: com.google.android.gms.internal.play_billing.zzao?) {}

    private fun purchasesBundle(type: String?): Bundle = ok().apply {
        purchaseQueries++
        val owned = if (type == "subs") purchases.values.toList() else emptyList()
        putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(owned.map { Regex("\"productId\":\"([^\"]*)\"").find(it)!!.groupValues[1] }))
        putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(owned))
        putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(owned.map { "signature" }))
    }
}
