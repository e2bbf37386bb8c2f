package com.zenvovo.phoneapp.ui.activities

import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.incall2.IncomingCallFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openCustomisePage
import com.zenvovo.phoneapp.openNext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Answer styles (Settings, Configuration, "Customise call screen", its call buttons) are locked
 * without pro; with a purchase the style picked answers the next call.
 */
@RunWith(RobolectricTestRunner::class)
class AnsweringStyleTest {

    private fun pickStyle(activity: AnsweringStyle, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.answering_style_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The customise page's call-button choice: the answering styles. */
    private fun openStyles(page: CustomizeCallScreenPage): AnsweringStyle {
        page.findViewById<View>(R.id.h27_ccs_call_buttons).performClick()
        return openNext(page, AnsweringStyle::class.java)
    }

    @Test
    fun aLockedStyleStaysLockedUntilAPurchase() {
        val activity = openStyles(openCustomisePage().get())
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        pickStyle(activity, 3)
        assertNull(prefs.getString("ans_style", null))

        // A purchase token marks pro (as the billing flow stores it).
        prefs.edit().putString("is_user_purchased", "token-of-a-purchase").commit()
        pickStyle(activity, 3)
        // MainCallActivity reads this key for the answer screen.
        assertEquals("AS_ASUS", prefs.getString("ans_style", null))
    }

    @Test
    fun theStylePickedFromTheCustomisePageAnswersTheNextCall() {
        val page = openCustomisePage().get()
        PreferenceManager.getDefaultSharedPreferences(page).edit().putString("is_user_purchased", "test-token").commit()
        val styles = openStyles(page)
        // The row named "iPhone" stores the iPhone style.
        val iphone = styles.adapter!!.items.indexOfFirst { it.name == styles.getString(R.string.answer_style_iphone) }
        pickStyle(styles, iphone)
        assertEquals("AS_IPHONE", PreferenceManager.getDefaultSharedPreferences(page).getString("ans_style", null))

        CallManager.getInstance().tearDown()
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        val screen = TestTelecom.startedScreen()!!
        assertTrue(screen.supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER) is IncomingCallFragment)
        CallManager.getInstance().tearDown()
    }
}
