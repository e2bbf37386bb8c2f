package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import accent.AccentColors
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.TypedValue
import androidx.preference.SwitchPreference
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.launchHomeController
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An accent colour picked from the appearance settings is stored, named on the appearance page and applied to the screens; the pure black dark theme is applied to them too. */
@RunWith(RobolectricTestRunner::class)
class AppearanceFragmentTest {

    @Test
    fun aPickedAccentIsStoredNamedAndApplied() {
        val homeScreen = launchHomeController()
        val home = homeScreen.get()
        val settings = openSettings(home)
        homeScreen.pause().stop()
        tapSetting(settings, AppearanceFragment::class.java.name)
        val appearance = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as AppearanceFragment
        appearance.findPreference<Preference>(settings.getString(R.string.key_accent))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val picker = appearance.childFragmentManager.findFragmentByTag("com.zenvovo.phoneapp.tag.ACCENT_PICKER") as DialogFragment
        val swatches = (picker.dialog as Dialog).findViewById<RecyclerView>(R.id.accent_list) ?: error("no swatches")
        swatches.measure(0, 0)
        swatches.layout(0, 0, 1080, 1920)
        swatches.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Back on the home, it is drawn again in the new accent; so is the home the launcher opens next.
        homeScreen.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isDestroyed)
        assertEquals(AccentColors.colors[2], AppUtils.getAccentColor(homeScreen.get()))
        assertEquals(AccentColors.colors[2], AppUtils.getAccentColor(launchHome()))
        val again = openSettings(launchHome())
        tapSetting(again, AppearanceFragment::class.java.name)
        val summary = (again.supportFragmentManager.findFragmentById(R.id.fragment_container) as AppearanceFragment)
            .findPreference<Preference>(settings.getString(R.string.key_accent))!!.summary
        assertEquals(settings.getString(R.string.accent_green), summary)
    }

    /** The phone is in its dark theme, which the app's theme (the system's, untouched) follows. */
    @Test
    @Config(qualifiers = "night")
    fun theDarkThemeWithPureBlackOnDrawsTheScreensBlack() {
        val homeScreen = launchHomeController()
        val settings = openSettings(homeScreen.get())
        homeScreen.pause().stop()
        tapSetting(settings, AppearanceFragment::class.java.name)
        fun page() = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as AppearanceFragment
        page().findPreference<SwitchPreference>("use_black_theme")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Back on the home, it is drawn again on black, not the dark theme's grey.
        homeScreen.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val background = TypedValue()
        homeScreen.get().theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        assertEquals(Color.BLACK, background.data)
        assertEquals(Color.BLACK, (homeScreen.get().window.decorView.background as ColorDrawable).color)
    }
}
