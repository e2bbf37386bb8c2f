package com.zenvovo.phoneapp.modules.welvitro.receiver

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.profiles.CallProfileBuilder
import app.profiles.storage.ProfileRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * A saved repeating profile gets an alarm at its start time, which switches it on; an active
 * profile's end alarm switches it off, and a reboot plans that alarm again.
 */
@RunWith(RobolectricTestRunner::class)
class CallActionReceiverTest {

    private val app = RuntimeEnvironment.getApplication()
    private val repository = ProfileRepository()
    private val manager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val alarms = shadowOf(manager)

    @Test
    fun theStartAlarmOfARepeatingProfileSwitchesItOn() {
        val now = System.currentTimeMillis()
        val start = now - 60_000L
        val profile = CallProfileBuilder(
            name = "Gym", action = "action_reject", rejectType = "action_reject_all",
            timeType = CallProfileBuilder.TIME_REPEATING, startTime = start, endTime = now + 3_600_000L,
            days = """["Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"]""",
        )
        val id = runBlocking { repository.saveProfile(profile, app, false) }

        // Today's start has just passed, so the alarm is set for tomorrow at the start time.
        val alarm = alarms.peekNextScheduledAlarm()!!
        val expected = Calendar.getInstance().apply {
            timeInMillis = start
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        assertEquals(expected, alarm.triggerAtTime)

        alarm.operation!!.send()
        assertEquals(id, waitFor { runBlocking { repository.getActive(app) } }?.id)
    }

    @Test
    fun theEndAlarmOfAnActiveProfileIsPlannedAgainAfterABootAndSwitchesItOff() {
        val profile = CallProfileBuilder(name = "Meeting", minutes = 30, timeType = CallProfileBuilder.TIME_FIXED, action = "action_reject")
        val id = runBlocking { repository.saveProfile(profile, app, true) }
        val alarm = alarms.peekNextScheduledAlarm()!!
        val end = runBlocking { repository.getActive(app) }!!.endTime
        assertEquals(end, alarm.triggerAtTime)

        // A reboot loses the alarms; the boot broadcast plans the end again.
        manager.cancel(alarm.operation!!)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        val again = waitFor { alarms.peekNextScheduledAlarm() }!!
        assertEquals(end, again.triggerAtTime)

        again.operation!!.send()
        waitFor { runBlocking { repository.getById(app, id) }?.takeIf { !it.active } }
        assertEquals(null, runBlocking { repository.getActive(app) })
    }

    /** The profiles database outlives a test (a static instance): no profile is left for the next. */
    @After
    fun tearDown() = runBlocking { repository.deleteAll(app) }

    private fun <T> waitFor(value: () -> T?): T? {
        val until = System.currentTimeMillis() + 5000
        var result = value()
        while (result == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            result = value()
        }
        return result
    }
}
