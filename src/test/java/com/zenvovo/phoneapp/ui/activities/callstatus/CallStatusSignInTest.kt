/*
 * Signs in to call status through both verification screens the intro can open. One is
 * SmsVerificationFirebase, whose code comes from PhoneAuthProvider.sentMessages. The other is
 * SmsVerification, whose code comes from the local AppServer's sentSms. In each test the intro
 * opens from the drawer and its set button starts the verification screen. The test then hands
 * that screen's result back to the intro with receiveResult, since Robolectric only records
 * results. Finally it waits for isSignedIn and checks the stored number.
 */
package com.zenvovo.phoneapp.ui.activities.callstatus

import android.app.Activity
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.telephony.TelephonyManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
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

/** Signing in to call status (the drawer's row): the number verified by phone sign-in gets the server's call status token. */
@RunWith(RobolectricTestRunner::class)
class CallStatusSignInTest {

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
    fun aVerifiedNumberSignsIn() {
        // Signing out first makes the set button start verification instead of setting a status.
        FirebaseAuth.getInstance().signOut()
        val intro = openFromDrawer(R.id.drawer_call_status, CallStatusIntro::class.java)
        intro.binding.setButton.performClick()
        val verify = openNext(intro, SmsVerificationFirebase::class.java)
        // The starting intent is kept so that receiveResult can match the result to the intro's
        // request.
        val started = verify.intent
        verify.ui.phoneNumber.setText("5550100123")
        verify.ui.getOtpButton.performClick()
        idle()
        // The code comes from the last recorded message, and idle lets the verification that
        // follows the typed code finish.
        verify.ui.otpView.setText(PhoneAuthProvider.sentMessages.last().code)
        idle()
        // fullPhoneNumber is read from the screen rather than rebuilt here, so the stored number
        // is compared with exactly what was verified.
        val number = verify.fullPhoneNumber
        shadowOf(intro).receiveResult(started, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)

        waitUntil { intro.isSignedIn() }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        assertEquals(number, intro.preferences().getUserPhoneNumber())
        // Once the user is signed in, the set button's text becomes update_status.
        assertEquals(intro.getString(R.string.update_status), intro.binding.setButton.text.toString())
    }

    @Test
    fun aNumberVerifiedByTheServersSmsSignsIn() {
        FirebaseAuth.getInstance().signOut()
        val app = RuntimeEnvironment.getApplication()
        // With the SIM country set to in and a signing certificate present, the set button starts
        // SmsVerification instead of the Firebase screen.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("in")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            ReflectionHelpers.callConstructor(SigningInfo::class.java).also {
                Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("3082010a0282010100c0ffee")))
            }
        val intro = openFromDrawer(R.id.drawer_call_status, CallStatusIntro::class.java)
        intro.binding.setButton.performClick()
        val verify = openNext(intro, SmsVerification::class.java)
        val started = verify.intent
        verify.ui.phoneNumber.setText("9876543210")
        verify.ui.nextButton.performClick()
        // The SMS request reaches the server some time after the next click, so the test polls for
        // it.
        waitUntil { server.sentSms.isNotEmpty() }
        verify.ui.otpView.setText(server.sentSms.last().code)
        // Typing the code finishes verification by itself, and the result code and intent are read
        // only after the screen is finishing.
        waitUntil { verify.isFinishing }
        shadowOf(intro).receiveResult(started, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)

        waitUntil { intro.isSignedIn() }
        // The ten digits typed are stored with the +91 prefix.
        assertEquals("+919876543210", intro.preferences().getUserPhoneNumber())
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper between checks.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
