package com.zenvovo.phoneapp.ui.activities.sounds

import android.net.Uri
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import jolt.CallWaitingSound
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The call-waiting sound: the one picked is previewed, and once saved it is the one the call service plays. */
@RunWith(RobolectricTestRunner::class)
class CallWaitingSoundActivityTest {

    @Test
    fun theBeepPickedAndSavedIsTheCallWaitingSound() {
        val activity = Robolectric.buildActivity(CallWaitingSoundActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rb_beep).performClick()
        activity.findViewById<View>(R.id.proceed_button).performClick()

        assertTrue(activity.isFinishing)
        // MyCallService reads the sound through CallWaitingSound.
        val played = CallWaitingSound(JoltPreference(RuntimeEnvironment.getApplication())).selectedSound
        assertEquals("CALL_WAITING_BEEP_SOUND", played)
    }

    @Test
    fun thePreviewPlaysThePickedSound() {
        val activity = Robolectric.buildActivity(CallWaitingSoundActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rb_beep).performClick()
        activity.findViewById<View>(R.id.sound_preview).performClick()

        val player = activity.previewPlayer!!
        assertEquals(Uri.parse("asset:///mp3/call_waiting_beep.mp3"), player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)
    }
}
