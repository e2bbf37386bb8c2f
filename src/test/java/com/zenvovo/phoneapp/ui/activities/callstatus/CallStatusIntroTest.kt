/*
 * Checks the call status flow against a local AppServer that is started once for the class. The
 * number is first verified through smsRepo, using the code the server recorded, and the returned
 * token is stored in joltPreference. The drawer then opens CallStatusIntro, where a status is set,
 * changed and cleared. The nested setStatus repeats the sequence of set button, set_status bottom
 * sheet and save, then waits until both the server and the status view hold the text. waitUntil
 * and idle drive the main looper by hand while the test thread polls.
 */
package com.zenvovo.phoneapp.ui.activities.callstatus

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import app.di.AppComponent
import app.di.ComponentBase
import app.playback.SetStatusBottomSheet
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import kotlinx.coroutines.runBlocking
import localserver.AppServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers

/** The drawer's call status of a verified number: the typed status reaches the server, is updated, then cleared. */
@RunWith(RobolectricTestRunner::class)
class CallStatusIntroTest {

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
    fun aStatusSetFromTheDrawerIsUpdatedAndCleared() {
        val app = RuntimeEnvironment.getApplication()
        // The app's package info is given a signing certificate before any SMS call below is made.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java).also {
            Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("3082010a0282010100c0ffee")))
        }
        // The number was verified with the server's code before (the verification screen's job).
        val component = ComponentBase.from(app) as AppComponent
        val number = "+15551234567"
        val sms = component.smsRepo.get()
        // sendOtp runs first so the server has a code stored; lastCodeFor then reads that code,
        // and verifyOtp exchanges it for the token.
        runBlocking { sms.sendOtp(number, 1) }
        val token = runBlocking { sms.verifyOtp(number, 1, server.lastCodeFor(number)!!) }.data!!.token!!
        // The number and the token are both stored before the home screen launches, so the intro
        // page finds them when it opens.
        component.joltPreference.get().apply { setUserPhoneNumber(number); setCallStatusToken(token) }

        val home = launchHome()
        home.findViewById<View>(R.id.drawer_call_status).performClick()
        val intro = openNext(home, CallStatusIntro::class.java)
        // setStatus is nested so it shares intro and number; if either the server or the screen
        // never shows the text, it fails through waitUntil's timeout.
        fun setStatus(text: String) {
            waitUntil { intro.binding.setButton.isEnabled }
            intro.binding.setButton.performClick()
            // idle() lets the fragment transaction that adds the set_status sheet run before the
            // lookup by tag.
            idle()
            val sheet = intro.supportFragmentManager.findFragmentByTag("set_status") as SetStatusBottomSheet
            sheet.ui.status.setText(text)
            sheet.ui.saveStatus.performClick()
            // On the server, then on screen.
            waitUntil { server.statusOf(number) == text && intro.binding.statusView.text.toString() == text }
        }
        setStatus("In a meeting")
        // The first status shows loading until it is on screen; then it can be updated.
        setStatus("Driving")

        // The icon opens the call_status_option sheet, and its clear option removes the status on
        // the server; the set button is then enabled again.
        intro.binding.iconView.performClick()
        idle()
        intro.supportFragmentManager.findFragmentByTag("call_status_option")!!.requireView()
            .findViewById<android.view.View>(R.id.option_clear_status).performClick()
        waitUntil { server.statusOf(number) == null && intro.binding.setButton.isEnabled }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper each time so posted work
     * runs; on timeout, check throws IllegalStateException.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
