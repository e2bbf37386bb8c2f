package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openProPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The subscriptions screen (the pro page's "manage subscription"): with no store on the device nothing is listed and the user stays
 * unpaid; its button opens the store's subscriptions page.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsActivityTest {

    @Test
    fun theDefaultStaysUnpaidAndTheButtonOpensTheStorePage() {
        val pro = openProPage()
        pro.binding.manageSubscription.performClick()
        val activity = openNext(pro, SubscriptionsActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, activity.binding.productsLayout.childCount)
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("is_user_purchased", ""))

        activity.findViewById<android.view.View>(R.id.subscriptions_button).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/account/subscriptions", opened.dataString)
    }
}
