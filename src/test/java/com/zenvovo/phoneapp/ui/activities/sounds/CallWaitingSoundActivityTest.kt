/*
 * Opens the call-waiting sound screen from Settings, "All settings", then its row. One test picks
 * the beep, saves it and reads the stored choice back. The other picks the beep and taps preview.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import jolt.CallWaitingSound
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The call-waiting sound (Settings, "All settings"): the one picked is previewed, and once saved it is the one the call service plays. */
@RunWith(RobolectricTestRunner::class)
class CallWaitingSoundActivityTest {

    /**
     * Each test navigates from a fresh home, so neither depends on state the other left behind.
     */
    private fun open(): CallWaitingSoundActivity {
        val settings = openSettings(launchHome())
        tapSetting(settings, SettingsFragment::class.java.name)
        tapSetting(settings, "call_waiting_sound")
        return openNext(settings, CallWaitingSoundActivity::class.java)
    }

    @Test
    fun theBeepPickedAndSavedIsTheCallWaitingSound() {
        val activity = open()
        assertEquals("Call waiting sound", activity.findViewById<Toolbar>(R.id.toolbar).title)
        activity.findViewById<View>(R.id.rb_beep).performClick()
        activity.findViewById<View>(R.id.proceed_button).performClick()

        // Tapping proceed both saves the choice and closes the screen.
        assertTrue(activity.isFinishing)
        // MyCallService reads the sound through CallWaitingSound.
        val played = CallWaitingSound(JoltPreference(RuntimeEnvironment.getApplication())).selectedSound
        // The stored value is a key string, not a sound uri.
        assertEquals("CALL_WAITING_BEEP_SOUND", played)
    }

    @Test
    fun thePreviewPlaysThePickedSound() {
        val activity = open()
        activity.findViewById<View>(R.id.rb_beep).performClick()
        activity.findViewById<View>(R.id.sound_preview).performClick()

        // The double bang fails the test if the preview tap never created a player.
        val player = activity.previewPlayer!!
        // The preview must load the beep from the app's assets.
        assertEquals(Uri.parse("asset:///mp3/call_waiting_beep.mp3"), player.currentMediaItem!!.localConfiguration!!.uri)
        // Checks only that playback was requested, not that audio is heard.
        assertTrue(player.playWhenReady)
    }
}
