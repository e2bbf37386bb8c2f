package app.profiles.storage

import alarms.ProfileAlarmScheduler
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dialer.ProfileDialogFunction
import app.profiles.CallProfileBuilder
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import org.json.JSONArray
import java.util.Calendar

/**
 * The scheduled sound profiles of WelviTroDb's `profile` table: listing, saving, deleting, and
 * switching a profile on and off with the alarms that end it (or start a repeating one again).
 * At most one profile is active at a time. Every write runs in a transaction, whose end tells the
 * observers of the table.
 */
class ProfileRepository {

    /** Every profile, in creation order; follows every change to the table. */
    fun observeAll(context: Context): LiveData<List<CallProfileBuilder>> =
        WelviTroDb.getInstance(context).invalidationTracker.createLiveData(arrayOf(TABLE), false) { connection ->
            readProfiles(connection, "SELECT * FROM profile ORDER BY id")
        }

    suspend fun getAll(context: Context): List<CallProfileBuilder> =
        performSuspending(WelviTroDb.getInstance(context), true, false) { connection ->
            readProfiles(connection, "SELECT * FROM profile ORDER BY id")
        }

    suspend fun getById(context: Context, id: Int): CallProfileBuilder? =
        performSuspending(WelviTroDb.getInstance(context), true, false) { connection ->
            readProfiles(connection, "SELECT * FROM profile WHERE id = ?") { it.bindLong(1, id.toLong()) }.firstOrNull()
        }

    /** The profiles of one time type ([CallProfileBuilder.TIME_REPEATING] and the others). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getByTimeType(context: Context, timeType: String): List<CallProfileBuilder> =
        performSuspending(WelviTroDb.getInstance(context), true, false, ProfileDialogFunction(timeType, 0)) as List<CallProfileBuilder>

    suspend fun getActive(context: Context): CallProfileBuilder? =
        performSuspending(WelviTroDb.getInstance(context), true, false) { connection ->
            readProfiles(connection, "SELECT * FROM profile WHERE active = 1").firstOrNull()
        }

    /**
     * Inserts [profile] (id 0) or updates its row, and returns its id. With [activate] the profile
     * is switched on at once; a saved repeating profile gets its next start planned.
     */
    suspend fun saveProfile(profile: CallProfileBuilder, context: Context, activate: Boolean): Int {
        val id = performSuspending(WelviTroDb.getInstance(context), false, true) { connection ->
            if (profile.id == 0) {
                connection.prepare(
                    "INSERT INTO profile (name, minutes, time, action, message, active, timeType, days, startTime, endTime, rejectType, rejectMessage, volume, ringtoneUri, vibrateCalls, iconId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                ).use { statement ->
                    bindColumns(statement, profile)
                    statement.step()
                }
                connection.prepare("SELECT last_insert_rowid()").use { statement ->
                    statement.step()
                    statement.getLong(0).toInt()
                }
            } else {
                connection.prepare(
                    "UPDATE profile SET name = ?, minutes = ?, time = ?, action = ?, message = ?, active = ?, timeType = ?, days = ?, startTime = ?, endTime = ?, rejectType = ?, rejectMessage = ?, volume = ?, ringtoneUri = ?, vibrateCalls = ?, iconId = ? WHERE id = ?"
                ).use { statement ->
                    bindColumns(statement, profile)
                    statement.bindLong(17, profile.id.toLong())
                    statement.step()
                }
                profile.id
            }
        }
        profile.id = id
        if (activate) {
            activate(context, id)
        } else if (profile.timeType == CallProfileBuilder.TIME_REPEATING) {
            nextRepeatStart(profile)?.let { ProfileAlarmScheduler.scheduleStart(context, it, id.toLong()) }
        }
        return id
    }

    /** Deletes [profile]; an active one is switched off first so its end alarm goes too. */
    suspend fun delete(context: Context, profile: CallProfileBuilder) {
        if (profile.active) deactivate(context, profile.id)
        performSuspending(WelviTroDb.getInstance(context), false, true) { connection ->
            connection.prepare("DELETE FROM profile WHERE id = ?").use { statement ->
                statement.bindLong(1, profile.id.toLong())
                statement.step()
            }
        }
    }

    /** Deletes every profile and switches off the active one. */
    suspend fun deleteAll(context: Context) {
        getActive(context)?.let { deactivate(context, it.id) }
        performSuspending(WelviTroDb.getInstance(context), false, true) { connection ->
            connection.prepare("DELETE FROM profile").use { it.step() }
        }
    }

    /**
     * Switches on profile [id] (and every other one off) until its end: [CallProfileBuilder.minutes]
     * from now for a fixed profile, its [CallProfileBuilder.time] for a custom one, the end of
     * today's window for a repeating one. An alarm switches it off then. Returns the activated
     * profile, or null when there is no such row or its end has already passed.
     */
    suspend fun activate(context: Context, id: Int, now: Long = System.currentTimeMillis()): CallProfileBuilder? {
        val profile = getById(context, id) ?: return null
        val end = endOf(profile, now) ?: return null
        if (end <= now) return null
        performSuspending(WelviTroDb.getInstance(context), false, true) { connection ->
            connection.prepare("UPDATE profile SET active = 0 WHERE id != ?").use { statement ->
                statement.bindLong(1, id.toLong())
                statement.step()
            }
            connection.prepare("UPDATE profile SET active = 1, endTime = ? WHERE id = ?").use { statement ->
                statement.bindLong(1, end)
                statement.bindLong(2, id.toLong())
                statement.step()
            }
        }
        profile.active = true
        profile.endTime = end
        ProfileAlarmScheduler.scheduleCancel(context, end, id.toLong())
        return profile
    }

    /**
     * Switches profile [id] off. A repeating profile keeps its schedule: its next start is planned.
     */
    suspend fun deactivate(context: Context, id: Int) {
        performSuspending(WelviTroDb.getInstance(context), false, true) { connection ->
            connection.prepare("UPDATE profile SET active = 0 WHERE id = ?").use { statement ->
                statement.bindLong(1, id.toLong())
                statement.step()
            }
        }
        val profile = getById(context, id) ?: return
        if (profile.timeType == CallProfileBuilder.TIME_REPEATING) {
            nextRepeatStart(profile)?.let { ProfileAlarmScheduler.scheduleStart(context, it, id.toLong()) }
        }
    }

    companion object {
        const val TABLE = "profile"

        private val DAY_NAMES = mapOf(
            "Sunday" to Calendar.SUNDAY, "Monday" to Calendar.MONDAY, "Tuesday" to Calendar.TUESDAY,
            "Wednesday" to Calendar.WEDNESDAY, "Thursday" to Calendar.THURSDAY,
            "Friday" to Calendar.FRIDAY, "Saturday" to Calendar.SATURDAY,
        )

        /** The Calendar.DAY_OF_WEEK values of a repeating profile's stored day names. */
        @JvmStatic
        fun repeatDays(profile: CallProfileBuilder): Set<Int> = try {
            val array = JSONArray(profile.days ?: "[]")
            (0 until array.length()).mapNotNull { DAY_NAMES[array.optString(it)] }.toSet()
        } catch (e: Exception) {
            emptySet()
        }

        /** When a profile switched on at [now] stops applying, or null when it cannot be told. */
        @JvmStatic
        fun endOf(profile: CallProfileBuilder, now: Long): Long? = when (profile.timeType) {
            CallProfileBuilder.TIME_CUSTOM -> profile.time
            CallProfileBuilder.TIME_REPEATING -> {
                val end = profile.endTime ?: profile.time
                val start = profile.startTime
                val endToday = atTimeOfDay(now, end, 0)
                // A window that runs past midnight (22:00 to 06:00) ends the next day.
                if (start != null && atTimeOfDay(now, start, 0) >= endToday && endToday <= now) {
                    atTimeOfDay(now, end, 1)
                } else {
                    endToday
                }
            }
            else -> now + profile.minutes * 60_000L
        }

        /** The next start of a repeating profile's window after [now], or null without days. */
        @JvmStatic
        fun nextRepeatStart(profile: CallProfileBuilder, now: Long = System.currentTimeMillis()): Long? {
            val days = repeatDays(profile)
            val start = profile.startTime ?: return null
            if (days.isEmpty()) return null
            for (offset in 0..7) {
                val candidate = atTimeOfDay(now, start, offset)
                val day = Calendar.getInstance().apply { timeInMillis = candidate }.get(Calendar.DAY_OF_WEEK)
                if (candidate > now && day in days) return candidate
            }
            return null
        }

        private fun atTimeOfDay(now: Long, timeOfDay: Long, dayOffset: Int): Long {
            val source = Calendar.getInstance().apply { timeInMillis = timeOfDay }
            return Calendar.getInstance().apply {
                timeInMillis = now
                add(Calendar.DAY_OF_YEAR, dayOffset)
                set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, source.get(Calendar.MINUTE))
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }

        private fun bindColumns(statement: SQLiteStatement, profile: CallProfileBuilder) {
            fun text(index: Int, value: String?) = if (value == null) statement.bindNull(index) else statement.bindText(index, value)
            fun long(index: Int, value: Long?) = if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
            text(1, profile.name)
            statement.bindLong(2, profile.minutes.toLong())
            statement.bindLong(3, profile.time)
            text(4, profile.action)
            text(5, profile.message)
            statement.bindLong(6, if (profile.active) 1 else 0)
            text(7, profile.timeType)
            text(8, profile.days)
            long(9, profile.startTime)
            long(10, profile.endTime)
            text(11, profile.rejectType)
            text(12, profile.rejectMessage)
            statement.bindLong(13, profile.volume.toLong())
            text(14, profile.ringtoneUri)
            statement.bindLong(15, if (profile.vibrateCalls) 1 else 0)
            statement.bindLong(16, profile.iconId.toLong())
        }

        /** Reads the `profile` rows that [sql] selects, after [bind] has bound its arguments. */
        @JvmStatic
        fun readProfiles(
            connection: SQLiteConnection,
            sql: String,
            bind: (SQLiteStatement) -> Unit = {},
        ): List<CallProfileBuilder> = connection.prepare(sql).use { statement ->
            bind(statement)
            fun col(name: String) = getColumnIndexOrThrow(statement, name)
            val id = col("id"); val name = col("name"); val minutes = col("minutes"); val time = col("time")
            val action = col("action"); val message = col("message"); val active = col("active")
            val timeType = col("timeType"); val days = col("days"); val startTime = col("startTime")
            val endTime = col("endTime"); val rejectType = col("rejectType"); val rejectMessage = col("rejectMessage")
            val volume = col("volume"); val ringtoneUri = col("ringtoneUri"); val vibrate = col("vibrateCalls")
            val iconId = col("iconId")
            fun text(index: Int) = if (statement.isNull(index)) null else statement.getText(index)
            fun long(index: Int) = if (statement.isNull(index)) null else statement.getLong(index)
            val list = ArrayList<CallProfileBuilder>()
            while (statement.step()) {
                list.add(
                    CallProfileBuilder(
                        statement.getLong(id).toInt(), text(name), statement.getLong(minutes).toInt(),
                        statement.getLong(time), text(action), text(message), statement.getLong(active) != 0L,
                        text(timeType), text(days), long(startTime), long(endTime), text(rejectType),
                        text(rejectMessage), statement.getLong(volume).toInt(), text(ringtoneUri),
                        statement.getLong(vibrate) != 0L, statement.getLong(iconId).toInt()
                    )
                )
            }
            list
        }
    }
}
