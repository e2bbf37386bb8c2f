package com.zenvovo.phoneapp.ui.activities.sounds

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A contact's ringtone: the system ringtone picked on the page is handed back when saved. */
@RunWith(RobolectricTestRunner::class)
class RingtoneSettingActivityTest {

    @Test
    fun thePickedSystemRingtoneIsReturnedForTheContact() {
        val start = Intent().putExtra("RINGING_TYPE", "RINGING_TYPE_SYSTEM")
        val activity = Robolectric.buildActivity(RingtoneSettingActivity::class.java, start).setup().get()

        activity.findViewById<android.view.View>(R.id.select_system_ringtone).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val picked = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(activity).receiveResult(
            picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked),
        )

        activity.findViewById<android.view.View>(R.id.save_button).performClick()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("RINGING_TYPE_SYSTEM", result.getStringExtra("RINGING_TYPE"))
        assertEquals(picked.toString(), result.getStringExtra("RINGTONE_PATH"))
    }
}
