package com.zenvovo.phoneapp.ui.activities

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The banner look of incoming calls (Settings, Configuration) needs pro: without a purchase the choice stays full screen. */
@RunWith(RobolectricTestRunner::class)
class DisplayIncomingCallAsActivityTest {

    @Test
    fun bannerStaysLockedWithoutAPurchaseAndIsStoredWithOne() {
        val settings = openSettings(launchHome())
        tapSetting(settings, ConfigurationFragment::class.java.name)
        tapSetting(settings, "pref_display_incoming_call_as")
        val activity = openNext(settings, DisplayIncomingCallAsActivity::class.java)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        activity.findViewById<View>(R.id.h27_banner_option).performClick()
        assertEquals("DISPLAY_FULL_SCREEN", prefs.getString("display_call_style", "DISPLAY_FULL_SCREEN"))
        // The notice says why.
        val notice = ShadowDialog.getLatestDialog()
        assertEquals(
            listOf("Banner needs pro", "Showing incoming calls as a banner is part of pro. Get pro to use it."),
            listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message).map { notice.findViewById<TextView>(it).text.toString() },
        )
        notice.dismiss()

        // A purchase token marks pro (as the billing flow stores it).
        prefs.edit().putString("is_user_purchased", "token-of-a-purchase").commit()
        activity.findViewById<View>(R.id.h27_banner_option).performClick()
        assertEquals("DISPLAY_BANNER", prefs.getString("display_call_style", null))
        // The full-screen-after-answer switch shows only for the banner.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.h27_full_screen_answering).visibility)
    }
}
