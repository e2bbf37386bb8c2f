package com.zenvovo.phoneapp.modules.welvitro.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.callbacks4.DatabaseReadFunction
import app.profiles.CallProfileBuilder
import app.welvitro.model.CallLog

/**
 * The sound-profiles database: the `profile` table (scheduled profiles: reject, silence, volume,
 * ringtone) and the `call_log` of calls a profile acted on. Its implementation is WelviTroDb_Impl.
 */
abstract class WelviTroDb : RoomDatabase() {
    abstract fun callDao(): CallLogDao

    companion object {
        @Volatile
        private var INSTANCE: WelviTroDb? = null

        fun getInstance(context: Context): WelviTroDb =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    WelviTroDb::class.java,
                    "welvitro_database"
                ).build().also { INSTANCE = it }
            }

        /** The active profile (active = 1), or null when none is. */
        suspend fun getActiveRule(context: Context): ActiveProfile? =
            (performSuspending(getInstance(context), true, false, DatabaseReadFunction(1)) as CallProfileBuilder?)
                ?.let(::ActiveProfile)

        /** The call services' other name for [getActiveRule]. */
        suspend fun getCallProfile(context: Context): ActiveProfile? = getActiveRule(context)

        /** Logs a call that the active profile acted on; returns its row id. */
        suspend fun insertLog(context: Context, log: CallLog): Long = getInstance(context).callDao().insert(log)

        /** The call services' other name for [insertLog]. */
        suspend fun saveEntry(context: Context, entry: CallLog): Long = insertLog(context, entry)
    }
}
