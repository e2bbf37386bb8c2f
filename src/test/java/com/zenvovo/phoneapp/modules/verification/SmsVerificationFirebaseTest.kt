/*
 * Checks phone sign-in through SmsVerificationFirebase: the screen asks for a code, and the codes
 * recorded in PhoneAuthProvider.sentMessages are used to answer. The test first types a code that
 * cannot match and expects the wrong-code message with the screen still open. It then types the
 * sent code and expects RESULT_OK, the number in the result, and a signed-in user with that
 * number.
 */
package com.zenvovo.phoneapp.modules.verification

import android.app.Activity
import android.os.Looper
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Phone sign-in (the drawer's call status, its set button): the code sent to the number signs the user in; a wrong code is refused. */
@RunWith(RobolectricTestRunner::class)
class SmsVerificationFirebaseTest {

    @Test
    fun theSentCodeSignsInAndAWrongOneIsRefused() {
        // Signing out first means the currentUser checked at the end can only come from this
        // test's sign-in.
        FirebaseAuth.getInstance().signOut()
        val intro = openFromDrawer(R.id.drawer_call_status, CallStatusIntro::class.java)
        intro.binding.setButton.performClick()
        val activity = openNext(intro, SmsVerificationFirebase::class.java)
        activity.ui.phoneNumber.setText("5550100123")
        activity.ui.getOtpButton.performClick()
        idle()
        assertEquals(View.VISIBLE, activity.ui.otpLayout.visibility)

        val sent = PhoneAuthProvider.sentMessages.last()
        assertEquals(activity.fullPhoneNumber, sent.phoneNumber)
        // The wrong code never equals the sent one: 000000 is used unless that is the real code,
        // in which case 111111 is used.
        activity.ui.otpView.setText(if (sent.code == "000000") "111111" else "000000")
        idle()
        assertEquals(activity.getString(R.string.wrong_otp), activity.ui.topMessage.text.toString())
        assertFalse(activity.isFinishing)

        activity.ui.otpView.setText(sent.code)
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(sent.phoneNumber, shadowOf(activity).resultIntent.getStringExtra("PHONE_NUMBER"))
        assertEquals(sent.phoneNumber, FirebaseAuth.getInstance().currentUser!!.phoneNumber)
    }

    /**
     * Runs the main looper's pending tasks once, with no waiting or timeout.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
