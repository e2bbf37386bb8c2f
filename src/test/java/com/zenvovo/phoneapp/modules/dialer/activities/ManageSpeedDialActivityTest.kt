/*
 * Goes from the home to Settings, then to the all-settings page and its speed dial entry, and
 * checks the speed dial screen. The list has eight keys. Clicking an empty key starts a contact
 * pick for a result. assignSpeedDial is then called directly, with no activity result, and the
 * stored key 3 must hold its name and number.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Speed dial (Settings, "All settings"): an empty key asks for a contact; the picked number is stored on that key. */
@RunWith(RobolectricTestRunner::class)
class ManageSpeedDialActivityTest {

    @Test
    fun anEmptyKeyPicksAContactAndKeepsItsNumber() {
        val settings = openSettings(launchHome())
        // Entries that open a settings page are keyed by that page's fragment class name.
        tapSetting(settings, SettingsFragment::class.java.name)
        tapSetting(settings, "manage_speed_dial")
        val activity = openNext(settings, ManageSpeedDialActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.speed_dial_list)
        assertEquals(8, list.adapter!!.itemCount)

        // assignSpeedDial names no key. The test expects the number to land on series 3, the key
        // clicked just before.
        activity.onSpeedDialClicked(SpeedDial(series = 3))
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).nextStartedActivityForResult.intent.action)

        activity.assignSpeedDial("Ann", "5550100")
        val key = activity.getPreference().getSpeedDials().first { it.series == 3 }
        assertEquals("5550100", key.number)
        assertEquals("Ann", key.name)
    }
}
