package com.zenvovo.phoneapp.ui.activities

import android.view.View
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The banner look of incoming calls needs pro: without a purchase the choice stays full screen. */
@RunWith(RobolectricTestRunner::class)
class DisplayIncomingCallAsActivityTest {

    @Test
    fun bannerStaysLockedWithoutAPurchaseAndIsStoredWithOne() {
        val activity = Robolectric.buildActivity(DisplayIncomingCallAsActivity::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        activity.findViewById<View>(R.id.h27_banner_option).performClick()
        assertEquals("DISPLAY_FULL_SCREEN", prefs.getString("display_call_style", "DISPLAY_FULL_SCREEN"))

        // A purchase token marks pro (as the billing flow stores it).
        prefs.edit().putString("is_user_purchased", "token-of-a-purchase").commit()
        activity.findViewById<View>(R.id.h27_banner_option).performClick()
        assertEquals("DISPLAY_BANNER", prefs.getString("display_call_style", null))
        // The full-screen-after-answer switch shows only for the banner.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.h27_full_screen_answering).visibility)
    }
}
