package com.zenvovo.phoneapp.ui.activities.sounds

import android.widget.RadioButton
import org.robolectric.RuntimeEnvironment
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import jolt.CallWaitingSound
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The call-waiting sound picked on its screen is the one the call service plays. */
@RunWith(RobolectricTestRunner::class)
class CallWaitingSoundActivityTest {

    @Test
    fun theBeepPickedAndSavedIsTheCallWaitingSound() {
        val controller = Robolectric.buildActivity(CallWaitingSoundActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<RadioButton>(R.id.rb_beep).performClick()
        activity.findViewById<MaterialButton>(R.id.proceed_button).performClick()

        assertTrue(activity.isFinishing)
        val played = CallWaitingSound(JoltPreference(RuntimeEnvironment.getApplication())).selectedSound
        assertEquals("CALL_WAITING_BEEP_SOUND", played)
    }
}
