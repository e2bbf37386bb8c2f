package com.zenvovo.phoneapp.ui.activities.sounds

import android.content.Intent
import android.content.pm.PackageManager
import android.telecom.InCallService
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ringer picked and saved on the ringer screen (Settings, "All settings", the sounds page) is
 * stored as the app ringer, and the next call rings that way: the system's ringer (the app plays no
 * ringtone) or the app's own.
 */
@RunWith(RobolectricTestRunner::class)
class AppRingerActivityTest {

    @Test
    fun theRingerPickedAndSavedRingsTheNextCall() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        val sounds = openSounds()
        assertTrue(chooseRinger(sounds, 0).isFinishing)
        assertEquals("RINGER_SYSTEM", prefs.getString("APP_RINGER", null))
        assertNull(ringtoneRungFor(TestTelecom.call("5550100")))

        assertTrue(chooseRinger(sounds, 1).isFinishing)
        assertEquals("RINGER_JOLT", prefs.getString("APP_RINGER", null))
        assertNotNull(ringtoneRungFor(TestTelecom.call("5550100")))
        // The service that plays the app's ringtones tells telecom so, or telecom rings too.
        val app = RuntimeEnvironment.getApplication()
        val bound = app.packageManager.queryIntentServices(
            Intent(InCallService.SERVICE_INTERFACE).setPackage(app.packageName), PackageManager.GET_META_DATA
        ).single()
        assertTrue(bound.serviceInfo.metaData.getBoolean(TelecomRinging))
    }

    @Test
    fun aFreshInstallRingsTheWayTheRingerPageSays() {
        val (activity, cards) = openRingers(openSounds())
        // The cards say which ringer each is; the system's is the one checked.
        assertEquals(listOf("System ringer", "App ringer"), cards.map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals(listOf(true, false), cards.map { it.isChecked })
        // The app ringer's card marks as missing only what it lacks (it follows silent, vibrate and Do Not Disturb).
        val appFeatures = cards[1].findViewById<LinearLayout>(R.id.features).children
        val missing = appFeatures.filter { shadowOf(it.findViewById<ImageView>(R.id.icon).drawable).createdFromResId == R.drawable.vic_close }
        assertEquals(
            listOf("Rings through the phone's own ringer", "Follows the phone's vibrate-for-calls setting", "Recommended by the system"),
            missing.map { it.findViewById<TextView>(R.id.feature_text).text.toString() }.toList(),
        )
        activity.finish()
        // The next call: the system rings, the app plays no ringtone.
        assertNull(ringtoneRungFor(TestTelecom.call("5550100")))
    }

    private companion object {
        const val TelecomRinging = "android.telecom.IN_CALL_SERVICE_RINGING"
    }
}
