package com.zenvovo.phoneapp.ui.activities

import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pro through Play: the pro screen lists the store's subscriptions; one bought in the store (the
 * test's own call) is acknowledged when the pro screen restores it, unlocks pro and is listed on
 * the subscriptions screen.
 */
@RunWith(RobolectricTestRunner::class)
class JoltProPackagesTest {

    @Test
    fun aPurchaseIsAcknowledgedUnlocksProAndIsListed() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val store = FakePlayStore()
        store.install(app)

        val pro = Robolectric.buildActivity(JoltProPackages::class.java).setup().get()
        pro.binding.restorePurchase.performClick()
        waitUntil { pro.binding.packagesList.adapter!!.itemCount == 2 } // the store's two subscriptions
        assertEquals("", prefs.getString("is_user_purchased", ""))

        store.own("jolt_pro_monthly", "token-7")
        pro.binding.restorePurchase.performClick()
        waitUntil { prefs.getString("is_user_purchased", "") == "token-7" }
        assertEquals(setOf("token-7"), store.acknowledged)

        val subscriptions = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        waitUntil { subscriptions.binding.productsLayout.childCount == 1 }
        val row = subscriptions.binding.productsLayout.getChildAt(0)
        assertEquals("Pro jolt_pro_monthly (Jolt)", row.findViewById<TextView>(R.id.product_title).text.toString())
    }

    @Test
    fun aPendingPurchaseNeitherIsAcknowledgedNorUnlocksPro() {
        val app = RuntimeEnvironment.getApplication()
        val store = FakePlayStore()
        store.install(app)
        store.own("jolt_pro_monthly", "token-8", state = 4)

        val pro = Robolectric.buildActivity(JoltProPackages::class.java).setup().get()
        waitUntil { pro.binding.packagesList.adapter!!.itemCount == 2 }
        pro.binding.restorePurchase.performClick()
        waitUntil { store.purchaseQueries == 1 }
        waitUntil { true } // the app handles the answer
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("is_user_purchased", ""))
        assertEquals(emptySet<String>(), store.acknowledged)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!condition() && System.currentTimeMillis() < end)
        check(condition()) { "timed out" }
    }
}
