/*
 * Checks that an SMS delivered through the SMS retriever broadcast verifies a number with no code
 * typed. The test gives the package a signing certificate and an Indian SIM, then opens
 * SmsVerification from the drawer's call-status intro. It submits a ten-digit number and waits
 * until the local server has recorded a sent SMS. It then broadcasts SMS_RETRIEVED with a success
 * status and that SMS's text, as the retriever would. The screen must finish with RESULT_OK and
 * the number prefixed with +91. One AppServer serves the whole class and is stopped after its last
 * test.
 */
package com.zenvovo.phoneapp.modules.verification

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.telephony.TelephonyManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers

/** The server's SMS, delivered by the SMS retriever, verifies the number without typing (the drawer's call status, its set button, on a SIM of India). */
@RunWith(RobolectricTestRunner::class)
class SmsRetrieverTest {

    companion object {
        private lateinit var server: AppServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun theRetrievedSmsVerifiesTheNumber() {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // SigningInfo is built by reflection, and its shadow is given one signature. This puts a
        // signing certificate in the package info the app reads.
        info.signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java).also {
            Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("3082010a0282010100c0ffee")))
        }
        // With country "in", the typed 9876543210 becomes +919876543210, as asserted at the end.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("in")
        val intro = openFromDrawer(R.id.drawer_call_status, CallStatusIntro::class.java)
        intro.binding.setButton.performClick()
        val activity = openNext(intro, SmsVerification::class.java)
        activity.ui.phoneNumber.setText("9876543210")
        activity.ui.nextButton.performClick()
        waitUntil { server.sentSms.isNotEmpty() }

        // A receiver that requires this permission of its sender only gets the broadcast if the
        // sender holds it, so the permission is granted before sending.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        app.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.sentSms.last().text)
        )
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("+919876543210", shadowOf(activity).resultIntent.getStringExtra("PHONE_NUMBER"))
    }

    /**
     * The condition is checked before each round, so a condition that is already true returns at
     * once. Each round runs the main looper's pending tasks, then sleeps 20 ms so server and
     * background threads can progress. After 10 s it throws IllegalStateException("timed out").
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
