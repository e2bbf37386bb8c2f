package com.zenvovo.phoneapp.ui.activities.sounds

import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's own ringer, picked on the ringer screen, is stored as the app ringer. */
@RunWith(RobolectricTestRunner::class)
class AppRingerActivityTest {

    @Test
    fun theAppRingerCardPickedAndSavedIsStored() {
        val activity = Robolectric.buildActivity(AppRingerActivity::class.java).setup().get()
        val options = activity.findViewById<LinearLayout>(R.id.options_container)
        val cards = (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<MaterialCardView>()
        assertEquals(2, cards.size)
        assertTrue(cards[0].isChecked)

        cards[1].performClick()
        activity.findViewById<MaterialButton>(R.id.proceed).performClick()

        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertEquals("RINGER_JOLT", prefs.getString("APP_RINGER", null))
        assertTrue(activity.isFinishing)
    }
}
