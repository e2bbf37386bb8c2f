package com.zenvovo.phoneapp.ui.activities.sounds

import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ringtone.RingtoneSettingsFragment

/**
 * The ringer picked and saved on the ringer screen (Settings, "All settings", the sounds page) is
 * stored as the app ringer, and the next call rings that way: the system's ringer (the app plays no
 * ringtone) or the app's own.
 */
@RunWith(RobolectricTestRunner::class)
class AppRingerActivityTest {

    /** The home's options menu: Settings, "All settings", then its sounds page. */
    private fun openSounds(): Pair<MySettingsActivity, RingtoneSettingsFragment> {
        val settings = openSettings(launchHome())
        tapSetting(settings, SettingsFragment::class.java.name)
        tapSetting(settings, "sound_settings")
        return settings to settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as RingtoneSettingsFragment
    }

    private fun choose(sounds: Pair<MySettingsActivity, RingtoneSettingsFragment>, card: Int) {
        sounds.second.binding.ringerRow.performClick()
        val activity = openNext(sounds.first, AppRingerActivity::class.java)
        val options = activity.findViewById<LinearLayout>(R.id.options_container)
        val cards = (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<MaterialCardView>()
        assertEquals(2, cards.size)
        cards[card].performClick()
        activity.findViewById<MaterialButton>(R.id.proceed).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRingerPickedAndSavedRingsTheNextCall() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        val sounds = openSounds()
        choose(sounds, 0)
        assertEquals("RINGER_SYSTEM", prefs.getString("APP_RINGER", null))
        assertNull(ringtoneRungFor(TestTelecom.call("5550100")))

        choose(sounds, 1)
        assertEquals("RINGER_JOLT", prefs.getString("APP_RINGER", null))
        assertNotNull(ringtoneRungFor(TestTelecom.call("5550100")))
    }
}
