package com.zenvovo.phoneapp.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openProPage
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import localserver.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Pro through Play: the drawer's pro page lists the store's subscriptions and asks Play for the
 * chosen plan; one bought in the store (the test's own call) is acknowledged when the page restores
 * it, unlocks pro, is thanked for (OK starts the app again) and is listed on the subscriptions
 * screen that "manage subscription" opens. The referral card signs in with Google first.
 */
@RunWith(RobolectricTestRunner::class)
class JoltProPackagesTest {

    @Test
    fun aPurchaseIsAcknowledgedUnlocksProAndIsListed() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val store = FakePlayStore()
        store.install(app)

        val pro = openProPage()
        waitUntil { pro.binding.packagesList.adapter!!.itemCount == 2 && pro.binding.continueBtn.isEnabled } // the store's two subscriptions
        pro.binding.yearlyPlan.performClick()
        assertTrue(pro.binding.yearlyPlan.isSelected && !pro.binding.monthlyPlan.isSelected)
        pro.binding.continueBtn.performClick()
        waitUntil { store.buyRequests.toList() == listOf("jolt_pro_yearly") }
        assertEquals("", prefs.getString("is_user_purchased", ""))

        store.own("jolt_pro_yearly", "token-7")
        pro.binding.restorePurchase.performClick()
        waitUntil { prefs.getString("is_user_purchased", "") == "token-7" }
        assertEquals(setOf("token-7"), store.acknowledged)

        pro.binding.manageSubscription.performClick()
        val subscriptions = openNext(pro, SubscriptionsActivity::class.java)
        waitUntil { subscriptions.binding.productsLayout.childCount == 1 }
        val row = subscriptions.binding.productsLayout.getChildAt(0)
        assertEquals("Pro jolt_pro_yearly (Jolt)", row.findViewById<TextView>(R.id.product_title).text.toString())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(pro).nextStartedActivity.hasCategory(Intent.CATEGORY_LAUNCHER))
        assertTrue(pro.isFinishing)
    }

    @Test
    fun theReferralCardSignsInWithGoogleAndOpensTheReferralScreen() {
        val server = AppServer.start()
        try {
            val pro = openProPage()
            pro.binding.referralCard.performClick()
            waitUntil { shadowOf(pro).peekNextStartedActivityForResult() != null }
            val chooser = shadowOf(pro).nextStartedActivityForResult
            GoogleSignIn.signInForTest(pro, "ann@example.com", "Ann")
            shadowOf(pro).receiveResult(chooser.intent, Activity.RESULT_OK, Intent())
            var opened: Intent? = null
            waitUntil {
                opened = opened ?: generateSequence { shadowOf(pro).nextStartedActivity }.firstOrNull { it.component?.className == ReferralActivity::class.java.name }
                opened != null
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPendingPurchaseRestoredDoesNotUnlockPro() {
        val app = RuntimeEnvironment.getApplication()
        val store = FakePlayStore()
        store.install(app)
        store.own("jolt_pro_monthly", "token-8", state = 4)

        val pro = openProPage()
        waitUntil { pro.binding.packagesList.adapter!!.itemCount == 2 }
        // The home asked Play for the purchases as it started (and acknowledged those not yet
        // acknowledged); the restore asks once more.
        val asked = store.purchaseQueries
        val acknowledged = store.acknowledged.toSet()
        pro.binding.restorePurchase.performClick()
        waitUntil { store.purchaseQueries == asked + 1 }
        waitUntil { true } // the app handles the answer
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("is_user_purchased", ""))
        assertEquals(acknowledged, store.acknowledged)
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
