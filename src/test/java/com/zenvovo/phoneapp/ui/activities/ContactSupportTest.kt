/*
 * Opens the support screen from the settings reached from a fresh home screen, and checks two
 * paths. The feedback form turns its submit button on or off from the typed text and hands a
 * mailto intent to the system. The purchase listener is called directly with a built Play result
 * and a purchase parsed from JSON. Both tests start through the shared open helper, so each one
 * begins from its own newly launched home screen.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The support screen (Settings' contact support) sends the typed feedback once it is long enough, and lists the fix plans. */
@RunWith(RobolectricTestRunner::class)
class ContactSupportTest {

    private fun open(): ContactSupport {
        val settings = openSettings(launchHome())
        tapSetting(settings, "contact_support")
        return openNext(settings, ContactSupport::class.java)
    }

    @Test
    fun aFeedbackMessageIsSent() {
        val activity = open()
        val feedback = activity.findViewById<EditText>(R.id.feedback)
        val submit = activity.findViewById<MaterialButton>(R.id.submit_button)
        // The list is expected to hold exactly two items before anything is typed.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        // Nine characters leave the button off, while the longer sentence of over fifty turns it
        // on. The exact length at which it switches lies between the two and is not pinned down
        // here.
        feedback.setText("Too short")
        assertFalse(submit.isEnabled)
        val text = "Incoming calls show the system screen instead of mine."
        feedback.setText(text)
        assertTrue(submit.isEnabled)

        submit.performClick()

        // The sent message is read from the shadow's record of started activities, since no mail
        // app runs. After sending, the field is expected to be emptied.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto", sent.data!!.scheme)
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("", feedback.text.toString())
    }

    @Test
    fun aPaidFixPlanUnlocksProOnlyWhenPlayReportsThePurchase() {
        val activity = open()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals("", prefs.getString("is_user_purchased", ""))

        // The test's own call plays Play's answer to the purchase flow.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${activity.packageName}","productId":"FIX_JOLT_PRO",""" +
                """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token-1","acknowledged":false}""",
            "signature"
        )
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        activity.handlePurchaseListener(ok, listOf(purchase), false)
        // The token is not stored at once, so the loop sleeps, idles the main looper, and stops
        // after ten seconds. If nothing arrives by then, the final assertion fails on the empty
        // default.
        val deadline = System.currentTimeMillis() + 10_000
        while (prefs.getString("is_user_purchased", "") == "" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("token-1", prefs.getString("is_user_purchased", ""))
    }
}
