/*
 * Opens the customise page through a shared helper that returns its activity controller, and
 * checks two effects. Clicking the top message makes the call service's helper return a call
 * configuration for a test call where it returned none before. Choosing a style in a separately
 * built answering-style activity changes the preview fragment the page shows. The second test
 * drives the page's lifecycle by hand, stopping it while the style screen is open and restarting
 * it afterwards.
 */
package com.zenvovo.phoneapp.ui.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.reminder.AnsweringFragment
import app.reminder.SlideAnswerFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import kotlinx.coroutines.runBlocking
import com.zenvovo.phoneapp.openCustomisePage
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The customise page's top message turns custom call screens on; its call-button choice opens the answer styles, and the style picked there shows in the page's call-screen preview. */
@RunWith(RobolectricTestRunner::class)
class CustomizeCallScreenPageTest {

    /**
     * Finds the fragment tagged answer_style inside the CustomizeCallScreen held in the page's
     * container. The cast throws if another fragment sits there.
     */
    private fun answerPreview(page: CustomizeCallScreenPage) =
        (page.supportFragmentManager.findFragmentById(R.id.fragment_container) as CustomizeCallScreen)
            .childFragmentManager.findFragmentByTag("answer_style")

    @Test
    fun theTopMessageTurnsCustomCallScreensOn() {
        val page = openCustomisePage().get()
        val service = Robolectric.buildService(MyCallService::class.java).create().get()
        // A local function, so each call asks the service again; before the click it must return
        // null.
        fun config() = runBlocking { service.obretiaHelper.getCallConfig(TestTelecom.call("5550100")) }
        assertNull(config())

        val message = page.findViewById<TextView>(R.id.customize_top_message)
        assertEquals(page.getString(R.string.customise_turn_on_message), message.text.toString())
        message.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Calls now get the call screen made here.
        assertNotNull(config())
    }

    @Test
    fun theAnswerStylePickedFromThePageShowsInItsPreview() {
        // Settings, Configuration, Customise call screen.
        val pageController = openCustomisePage()
        val page = pageController.get()
        // The purchase token is committed before the preview is checked, and idling lets any work
        // that reacts to it run first.
        PreferenceManager.getDefaultSharedPreferences(page).edit().putString("is_user_purchased", "test-token").commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answerPreview(page) is AnsweringFragment)

        page.findViewById<View>(R.id.ccs_call_buttons).performClick()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(AnsweringStyle::class.java.name, intent.component!!.className)
        // Pausing and stopping the page plays the user leaving it for the style screen. That
        // screen is built by hand from the captured intent, because Robolectric does not start
        // activities that are only requested.
        pageController.pause().stop()

        val styles = Robolectric.buildActivity(AnsweringStyle::class.java, intent).setup().get()
        val list = styles.findViewById<RecyclerView>(R.id.answering_style_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        // The second style is the sliding one ("AS_IPHONE").
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The page is restarted and resumed only after the style was chosen, and the looper is
        // idled before the preview is read, so any rebuild posted on return has run.
        pageController.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answerPreview(page) is SlideAnswerFragment)
    }
}
