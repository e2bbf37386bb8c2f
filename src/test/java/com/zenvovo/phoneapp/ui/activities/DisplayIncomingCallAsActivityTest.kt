package com.zenvovo.phoneapp.ui.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The banner look of incoming calls (Settings, Configuration) needs pro: without a purchase the choice
 * stays full screen. The chosen display is marked, and each display's preview shows what it is.
 */
@RunWith(RobolectricTestRunner::class)
class DisplayIncomingCallAsActivityTest {

    /** The colour [view] shows in its middle, at [y] of its height. */
    private fun shownColour(view: View, y: Float = 0.5f): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, (view.height * y).toInt())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bannerStaysLockedWithoutAPurchaseAndIsStoredWithOne() {
        val settings = openSettings(launchHome())
        tapSetting(settings, ConfigurationFragment::class.java.name)
        tapSetting(settings, "pref_display_incoming_call_as")
        val activity = openNext(settings, DisplayIncomingCallAsActivity::class.java)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        fun marks() = listOf(R.id.full_screen_icon, R.id.banner_icon).map { shownColour(activity.findViewById(it)) }
        val (chosen, unchosen) = marks()
        assertNotEquals(chosen, unchosen)
        // The full-screen preview is filled to its foot; the banner's shows a bar at its top only.
        val (full, banner) = listOf(R.id.full_screen_preview, R.id.banner_preview).map { activity.findViewById<ImageView>(it) }
        FromSetup.waitFor { full.drawable != null && banner.drawable != null }
        assertEquals(listOf(255, 255, 0), listOf(shownColour(full, 0.9f), shownColour(banner, 0.1f), shownColour(banner, 0.9f)).map { Color.alpha(it) })

        activity.findViewById<View>(R.id.banner_option).performClick()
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
        activity.findViewById<View>(R.id.banner_option).performClick()
        assertEquals("DISPLAY_BANNER", prefs.getString("display_call_style", null))
        assertEquals(listOf(unchosen, chosen), marks())
        // The full-screen-after-answer switch shows only for the banner.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.full_screen_answering).visibility)
    }
}
