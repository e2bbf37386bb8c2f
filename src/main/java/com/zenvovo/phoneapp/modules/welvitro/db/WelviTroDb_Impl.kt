/*
 * Builds the sound-profiles database by hand on Room's runtime, driven by the TABLES map of table
 * name to CREATE statement. On first open, the open delegate runs each statement and stores
 * IDENTITY_HASH in room_master_table. On every open, it starts invalidation tracking. The expected
 * columns for schema validation are parsed out of the same statements. Dropping, tracking and
 * clearing all use the map's keys, so a table added to TABLES takes part in all of them.
 */
package com.zenvovo.phoneapp.modules.welvitro.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.zenvovo.phoneapp.data.room.DhunDb_Impl
import managementdata.CallManagementDaoImpl

/** WelviTroDb as Room's annotation processor would generate it (looked up by name). */
class WelviTroDb_Impl : WelviTroDb() {
    /**
     * Lazy, so the DAO is built on the first callDao() call and then shared by this database
     * instance.
     */
    private val callDao by lazy { CallManagementDaoImpl(this) }

    override fun callDao(): CallLogDao = callDao

    override fun createOpenDelegate(): RoomOpenDelegateMarker =
        object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                // TABLES is a linked map, so the tables are created in insertion order: profile,
                // then call_log.
                TABLES.values.forEach { connection.execSQL(it) }
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Room reads this row on later opens and compares its hash with the one passed to
                // the delegate.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                TABLES.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {}

            override fun onPostMigrate(connection: SQLiteConnection) {}

            // The regex keeps every backticked name that is followed by TEXT or INTEGER. For
            // call_log this yields id, name, number, action, timestamp and note; the table name is
            // skipped because "(" follows it.
            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                DhunDb_Impl.validateColumns(connection, TABLES.mapValues { (_, sql) ->
                    Regex("`(\\w+)` (TEXT|INTEGER)").findAll(sql).map { it.groupValues[1] }.toList()
                })
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, *TABLES.keys.toTypedArray())

    override fun clearAllTables() {
        performClear(false, *TABLES.keys.toTypedArray())
    }

    companion object {
        const val VERSION = 1
        const val IDENTITY_HASH = "3b9e2f7c1a5d4e8f9c0b6a2d7e1f3c5a"

        val TABLES: Map<String, String> = linkedMapOf(
            "profile" to "CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `minutes` INTEGER NOT NULL, `time` INTEGER NOT NULL, `action` TEXT, `message` TEXT, `active` INTEGER NOT NULL, `timeType` TEXT, `days` TEXT, `startTime` INTEGER, `endTime` INTEGER, `rejectType` TEXT, `rejectMessage` TEXT, `volume` INTEGER NOT NULL, `ringtoneUri` TEXT, `vibrateCalls` INTEGER NOT NULL, `iconId` INTEGER NOT NULL)",
            "call_log" to "CREATE TABLE IF NOT EXISTS `call_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `number` TEXT, `action` TEXT, `timestamp` INTEGER NOT NULL, `note` TEXT)",
        )
    }
}
