package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import accent.AccentColors
import android.app.Dialog
import android.os.Looper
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

/** An accent colour picked from the appearance settings is stored, named on the appearance page and applied to the screens. */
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
}
