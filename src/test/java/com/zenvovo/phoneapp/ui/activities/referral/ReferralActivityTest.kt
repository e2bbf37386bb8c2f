/*
 * Runs the referral flow against a local AppServer that is started once for the class and stopped
 * after it. A reward is registered on the server and a Google sign-in is faked. The pro page's
 * referral card starts ReferralActivity, which is then built from that captured intent. Once it
 * shows the user's code, a second user's download with that code is reported through the app's
 * referral repository. Tapping the reward's button must set the feature label to 30, the value
 * given when the reward was added, and the server must count one download for Ann.
 */
package com.zenvovo.phoneapp.ui.activities.referral

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.backup.FeatureFlags
import app.di.AppComponent
import app.di.ComponentBase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openProPage
import kotlinx.coroutines.runBlocking
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Invite and earn (the pro page's referral card, signed in with Google): the user's code and a friend's download unlock a reward, which is claimed. */
@RunWith(RobolectricTestRunner::class)
class ReferralActivityTest {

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
    fun aFriendsDownloadUnlocksARewardThatIsClaimed() {
        val app = RuntimeEnvironment.getApplication()
        server.addReward("A month without ads", "One friend installs with your code", 1, AppServer.TYPE_REFERRER, 30)
        GoogleSignIn.signInForTest(app, "ann@example.com", "Ann")

        val pro = openProPage()
        pro.binding.referralCard.performClick()
        var opened: Intent? = null
        waitUntil {
            // generateSequence drains the started activities until none are left and keeps the
            // first one aimed at ReferralActivity; any others are skipped.
            opened = generateSequence { shadowOf(pro).nextStartedActivity }.firstOrNull { it.component?.className == ReferralActivity::class.java.name }
            opened != null
        }
        // The captured intent is replayed into a fresh controller, because Robolectric does not
        // launch started activities on its own.
        val activity = Robolectric.buildActivity(ReferralActivity::class.java, opened).setup().get()
        val code = activity.findViewById<android.widget.TextView>(R.id.referral_code_text)
        // The code arrives asynchronously; an empty code would make the tracked download below
        // refer to nothing.
        waitUntil { code.text.isNotEmpty() }

        // Bob installs with Ann's code on his own phone.
        val repo = (ComponentBase.from(app) as AppComponent).referralRepo.get()
        // Ann's displayed code is passed as the referral code, which links Bob's download to her
        // account on the server.
        runBlocking { repo.trackDownload("bob-token", "bob@example.com", "Bob", "", code.text.toString(), 1L, 1L) }

        val list = activity.findViewById<RecyclerView>(R.id.referral_rewards_list)
        // Exactly one row is expected, the single reward added on the server.
        waitUntil { list.childCount == 1 }
        list.getChildAt(0).findViewById<Button>(R.id.reward_item_button).performClick()
        waitUntil { FeatureFlags.featureLabel() == "30" }
        assertEquals(1, server.user("ann@example.com")!!.downloadsCount)
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time so posted work
     * runs; check throws "timed out" when the time is up.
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
