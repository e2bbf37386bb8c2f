package com.zenvovo.phoneapp.ui.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The trial and Pro page (Settings): a restore gives Pro only for a purchase that Play owns. */
@RunWith(RobolectricTestRunner::class)
class ExplainTrialAndPremiumTest {

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no answer from Play" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aRestoreGivesProOnlyForAnOwnedPurchase() {
        val store = FakePlayStore()
        store.install(RuntimeEnvironment.getApplication())
        val home = launchHome()
        // The home's own purchase check answers (nothing bought) and goes on to ask for the permissions.
        waitUntil { shadowOf(home).lastRequestedPermission != null }
        val settings = openSettings(home)
        tapSetting(settings, "trial_and_premium")
        val page = openNext(settings, ExplainTrialAndPremium::class.java)
        waitUntil { page.billingClient.isReady() }
        val prefs = PreferenceManager.getDefaultSharedPreferences(page)
        val restore = page.findViewById<View>(R.id.explain_restore)
        val status = page.findViewById<TextView>(R.id.explain_status)

        // Nothing bought: Play owns nothing, and no Pro is given.
        restore.performClick()
        waitUntil { store.purchaseQueries >= 2 && restore.isEnabled }
        assertEquals(View.GONE, page.findViewById<View>(R.id.explain_progress).visibility)
        assertEquals(page.getString(R.string.explain_pro_inactive), status.text)
        assertEquals("", prefs.getString("is_user_purchased", ""))

        // A subscription bought earlier is restored, acknowledged and shown.
        store.own("jolt_pro_yearly", "token-9")
        restore.performClick()
        waitUntil { page.getString(R.string.explain_pro_active) == status.text }
        assertEquals("token-9", prefs.getString("is_user_purchased", ""))
        assertEquals(setOf("token-9"), store.acknowledged)
    }
}
