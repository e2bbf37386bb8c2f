package app.playback

import android.os.Looper
import app.backup.FeatureFlags
import app.di.AppComponent
import app.di.ComponentBase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.launchFirstRun
import com.zenvovo.phoneapp.ui.activities.playInstallReferrer
import kotlinx.coroutines.runBlocking
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Referrals: a user installed through Ann's referral code (Play's install referrer) opens the app
 * from the launcher and sees the new-user sheet, which shows Ann as the inviter; claiming counts
 * the download for Ann and grants the welcome reward.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralRewardSheetTest {

    companion object {
        /** Started before the app is, so the app's component points its base URL here. */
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
    fun aReferralCodeIsAppliedAndTheWelcomeRewardClaimed() {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentBase.from(app) as AppComponent
        // Ann signed up on her own phone; her code reached this install through the Play referrer.
        val ann = runBlocking { component.referralRepo.get().registerAppUser("ann-token", "ann@example.com", "Ann", "") }.data!!
        server.addReward("Welcome", "A week without ads", 0, AppServer.TYPE_NEW_USER, 7)
        playInstallReferrer("utm_source=invite&referral_code=${ann.referralCode}")
        GoogleSignIn.signInForTest(app, "bob@example.com", "Bob")

        val first = launchFirstRun()
        waitUntil { first.supportFragmentManager.findFragmentByTag("new_user") != null }
        val sheet = first.supportFragmentManager.findFragmentByTag("new_user") as ContactsFragment2
        waitUntil { sheet.view != null && sheet.binding.inviterName.text.toString() == "Ann" }

        sheet.binding.actionButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && FeatureFlags.featureLabel() == "7" }

        assertEquals(1, server.user("ann@example.com")!!.downloadsCount)
        assertTrue(server.user("bob@example.com")!!.tracked)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
