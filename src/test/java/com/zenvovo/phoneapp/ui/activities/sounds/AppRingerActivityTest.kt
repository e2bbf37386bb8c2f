package com.zenvovo.phoneapp.ui.activities.sounds

import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The ringer picked and saved on the ringer screen is stored as the app ringer, and the next call
 * rings that way: the system's ringer (the app plays no ringtone) or the app's own.
 */
@RunWith(RobolectricTestRunner::class)
class AppRingerActivityTest {

    private fun choose(card: Int) {
        val activity = Robolectric.buildActivity(AppRingerActivity::class.java).setup().get()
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
        choose(0)
        assertEquals("RINGER_SYSTEM", prefs.getString("APP_RINGER", null))
        assertNull(ringtoneRungFor(TestTelecom.call("5550100")))

        choose(1)
        assertEquals("RINGER_JOLT", prefs.getString("APP_RINGER", null))
        assertNotNull(ringtoneRungFor(TestTelecom.call("5550100")))
    }
}
