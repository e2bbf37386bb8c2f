/*
 * Checks code verification against the local AppServer. Before each test the package gets a
 * signing certificate, and open() sets an Indian SIM and reaches SmsVerification from the drawer's
 * call-status intro. One test takes the server's code for +919876543210 through lastCodeFor. It
 * shows that a wrong code leaves the screen open, and that the right code finishes it with
 * RESULT_OK, the number, and a stored call-status token. The other test shows that a number the
 * server refuses brings back the phone entry with the otp entry hidden. The server runs once for
 * the whole class.
 */
package com.zenvovo.phoneapp.modules.verification

import android.app.Activity
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Phone verification (the drawer's call status, its set button, on a SIM of India): the code the
 * app's server sent is accepted, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SmsVerificationTest {

    companion object {
        /** Started before the app is, so the app's component points its base URL here. */
        private lateinit var server: AppServer

        /**
         * Runs once, before the first test of the class.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Runs before every test, so each opening of the screen finds the certificate in the package
     * info.
     */
    @Before
    fun sign() = signPackage()

    private fun open(): SmsVerification {
        // Country "in" adds the +91 prefix: 9876543210 becomes +919876543210, and 12 becomes
        // +9112.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("in")
        val intro = openFromDrawer(R.id.drawer_call_status, CallStatusIntro::class.java)
        intro.binding.setButton.performClick()
        return openNext(intro, SmsVerification::class.java)
    }

    @Test
    fun theServersCodeVerifiesTheNumberAndAWrongOneIsRefused() {
        val activity = open()
        activity.ui.phoneNumber.setText("9876543210")
        activity.ui.nextButton.performClick()
        waitUntil { activity.ui.otpLayout.visibility == View.VISIBLE }

        // The server is looked up by the full prefixed number. The !! fails the test if the server
        // recorded no code for it.
        val code = server.lastCodeFor("+919876543210")!!
        // The wrong code is four digits and differs from the real one: 0000 unless that is the
        // code, otherwise 1111.
        activity.ui.otpView.setText(if (code == "0000") "1111" else "0000")
        waitUntil { activity.ui.topMessage.text.toString() == activity.getString(R.string.otp_not_correct) }
        assertFalse(activity.isFinishing)

        activity.ui.otpView.setText(code)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("+919876543210", shadowOf(activity).resultIntent.getStringExtra("PHONE_NUMBER"))
        // A successful verification also leaves a call-status token in the app's preferences.
        assertNotNull(activity.joltPreference().callStatusToken)
    }

    @Test
    fun aNumberTheServerRefusesBringsBackThePhoneEntry() {
        val activity = open()
        activity.ui.phoneNumber.setText("12")
        activity.ui.nextButton.performClick()
        // The refusal message is formatted with the full number, so "12" shows up as +9112.
        waitUntil { activity.ui.topMessage.text.toString() == activity.getString(R.string.verification_not_sent, "+9112") }
        assertEquals(View.VISIBLE, activity.ui.phoneLayout.visibility)
        assertEquals(View.GONE, activity.ui.otpLayout.visibility)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The condition is tested first, then the main looper is idled and the thread sleeps 20
        // ms, so server replies can arrive. After 10 s it throws "timed out".
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The package's signing certificate, which the app hashes into the SMS retriever hash. */
    private fun signPackage() {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // SigningInfo is built by reflection, given its signature through its shadow, and stored
        // in the package manager's mutable package info, which is where the app reads it from.
        val signing = ReflectionHelpers.callConstructor(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signing).setSignatures(arrayOf(Signature("3082010a0282010100c0ffee")))
        info.signingInfo = signing
    }
}
