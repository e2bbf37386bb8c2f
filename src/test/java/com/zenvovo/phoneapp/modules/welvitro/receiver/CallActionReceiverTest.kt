package com.zenvovo.phoneapp.modules.welvitro.receiver

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import app.profiles.CallProfileBuilder
import app.profiles.storage.ProfileRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** A saved repeating profile gets an alarm at its start time; the alarm firing switches it on. */
@RunWith(RobolectricTestRunner::class)
class CallActionReceiverTest {

    @Test
    fun theStartAlarmOfARepeatingProfileSwitchesItOn() {
        val app = RuntimeEnvironment.getApplication()
        val repository = ProfileRepository()
        val now = System.currentTimeMillis()
        val start = now - 60_000L
        val profile = CallProfileBuilder(
            name = "Gym", action = "action_reject", rejectType = "action_reject_all",
            timeType = CallProfileBuilder.TIME_REPEATING, startTime = start, endTime = now + 3_600_000L,
            days = """["Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"]""",
        )
        val id = runBlocking { repository.saveProfile(profile, app, false) }

        // Today's start has just passed, so the alarm is set for tomorrow at the start time.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        val expected = Calendar.getInstance().apply {
            timeInMillis = start
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        assertEquals(expected, alarm.triggerAtTime)

        alarm.operation!!.send()
        var active: CallProfileBuilder? = null
        val until = System.currentTimeMillis() + 5000
        while (active == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            active = runBlocking { repository.getActive(app) }
            if (active == null) Thread.sleep(20)
        }
        assertEquals(id, active?.id)
    }
}
