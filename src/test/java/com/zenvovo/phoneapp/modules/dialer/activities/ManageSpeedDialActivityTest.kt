package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.SpeedDial
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Speed dial: an empty key asks for a contact; the picked number is stored on that key. */
@RunWith(RobolectricTestRunner::class)
class ManageSpeedDialActivityTest {

    @Test
    fun anEmptyKeyPicksAContactAndKeepsItsNumber() {
        val activity = Robolectric.buildActivity(ManageSpeedDialActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.speed_dial_list)
        assertEquals(8, list.adapter!!.itemCount)

        activity.onSpeedDialClicked(SpeedDial(series = 3))
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).nextStartedActivityForResult.intent.action)

        activity.assignSpeedDial("Ann", "5550100")
        val key = activity.getPreference().getSpeedDials().first { it.series == 3 }
        assertEquals("5550100", key.number)
        assertEquals("Ann", key.name)
    }
}
