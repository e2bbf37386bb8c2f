/*
 * Supplies the concrete Room database for DhunDb: it builds the schema from the TABLES map, checks
 * an opened or migrated database against the columns that map names, and hands out the DAOs. Room
 * drives it through the open delegate from createOpenDelegate, which creates every table on a
 * fresh install, drops FTS sync triggers before migrations and validates columns after them.
 * TABLES feeds table creation, dropping, invalidation tracking, clearing and the expected columns
 * (COLUMNS), so a table added there reaches each of them. Each DAO is made once, on first request,
 * and shared afterwards.
 */
package com.zenvovo.phoneapp.data.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.callbacks4.AffiliateAdDao
import app.callbacks4.AffiliateAdDaoImpl
import app.callbacks4.AppWidgetDao
import app.callbacks4.AppWidgetDaoImpl
import app.callbacks4.AssignedContactsDao_Impl
import app.callbacks4.CallScreenConfigDao
import app.callbacks4.CallScreenConfigDaoImpl
import app.callbacks4.CategoriesDao
import app.callbacks4.CategoriesDaoImpl
import app.callbacks4.DownloadFileDao
import app.callbacks4.DownloadFileDaoImpl
import app.callbacks4.JoltNotesDao
import app.callbacks4.NotesDao
import app.data.dropFtsSyncTriggers
import dao.AssignedContactsDao

/**
 * DhunDb as Room's annotation processor would generate it (Room.databaseBuilder looks this class
 * up by name): schema version 8, the tables the entities and the migrations in [DhunDb] describe,
 * and one lazily made instance of each DAO.
 */
class DhunDb_Impl : DhunDb() {
    /**
     * Kotlin's lazy is synchronized by default, so each DAO is built on the first call to its
     * getter and that same instance is returned on every later call, from any thread.
     */
    private val categoriesDao by lazy { CategoriesDaoImpl(this) }
    private val downloadFileDao by lazy { DownloadFileDaoImpl(this) }
    private val assignedContactsDao by lazy { AssignedContactsDao_Impl(this) }
    private val affiliateAdDao by lazy { AffiliateAdDaoImpl(this) }
    private val joltNotesDao by lazy { NotesDao(this) }
    private val appWidgetDao by lazy { AppWidgetDaoImpl(this) }
    private val callConfigDao by lazy { CallScreenConfigDaoImpl(this) }

    /**
     * VERSION and IDENTITY_HASH are passed as the version and as both the current and the legacy
     * identity hash, so a stored hash matches only when it equals IDENTITY_HASH.
     */
    override fun createOpenDelegate(): RoomOpenDelegateMarker =
        object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                // A LinkedHashMap keeps insertion order, so tables are created from Categories to
                // app_widget; no statement refers to another table, so the order changes nothing
                // else.
                TABLES.values.forEach { connection.execSQL(it) }
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 holds the identity hash that Room reads back on later opens to decide
                // whether the stored schema matches this class.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Drops only the names in TABLES; room_master_table is not among them.
                TABLES.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                // Sets up the invalidation tracker on this connection, so the tables named in
                // createInvalidationTracker can report changes.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Called before the migrations run, so the FTS sync triggers are gone while the
                // migrations change the tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {}

            // Only column presence is checked: types, NOT NULL, defaults and keys are not
            // compared, and extra columns pass.
            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                validateColumns(connection, COLUMNS)
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, *TABLES.keys.toTypedArray())

    override fun clearAllTables() {
        // Empties every table in TABLES through Room's performClear.
        performClear(false, *TABLES.keys.toTypedArray())
    }

    override fun categoriesDao(): CategoriesDao = categoriesDao
    override fun downloadFileDao(): DownloadFileDao = downloadFileDao
    override fun assignedContactsDao(): AssignedContactsDao = assignedContactsDao
    override fun affiliateAdDao(): AffiliateAdDao = affiliateAdDao
    override fun joltNotesDao(): JoltNotesDao = joltNotesDao
    override fun appWidgetDao(): AppWidgetDao = appWidgetDao
    override fun callConfigDao(): CallScreenConfigDao = callConfigDao

    companion object {
        const val VERSION = 8
        const val IDENTITY_HASH = "6f0d1b6a2c9e4d7a8b3c5e1f0a2d4c6e"

        /** Each table's CREATE statement, the same definitions the migrations in [DhunDb] write. */
        val TABLES: Map<String, String> = linkedMapOf(
            "Categories" to "CREATE TABLE IF NOT EXISTS `Categories` (`auto_id` TEXT NOT NULL, `category_images` TEXT NOT NULL, `category_name` TEXT NOT NULL, `category_owner` TEXT NOT NULL, `category_type` TEXT NOT NULL, `datetime` INTEGER NOT NULL, PRIMARY KEY(`category_name`))",
            "DownloadFile" to "CREATE TABLE IF NOT EXISTS `DownloadFile` (`url` TEXT NOT NULL, `path` TEXT NOT NULL, `downloadAttempt` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CallScreenConfig" to "CREATE TABLE IF NOT EXISTS `CallScreenConfig` (`db_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `mediaPath` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `lastUpdatedOn` INTEGER NOT NULL, `ringingType` TEXT NOT NULL DEFAULT '', `ringingMediaPath` TEXT NOT NULL DEFAULT '')",
            "AssignedContacts" to "CREATE TABLE IF NOT EXISTS `AssignedContacts` (`db_id` TEXT NOT NULL, `contact_name` TEXT NOT NULL, `contact_number` TEXT NOT NULL, `contact_id` TEXT NOT NULL PRIMARY KEY, `mediaPath` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `datetime` INTEGER NOT NULL, `ringingType` TEXT NOT NULL DEFAULT '', `ringingMediaPath` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `categoryName` TEXT NOT NULL DEFAULT '', `assignedType` TEXT NOT NULL DEFAULT 'ASSIGNED_CONTACT', `groupId` INTEGER NOT NULL DEFAULT -1)",
            "AffiliateAd" to "CREATE TABLE IF NOT EXISTS `AffiliateAd` (`type` TEXT, `title` TEXT, `description` TEXT, `media` TEXT, `redirectLink` TEXT, `expiryDate` TEXT, `id` TEXT NOT NULL PRIMARY KEY)",
            "jolt_notes_table" to "CREATE TABLE IF NOT EXISTS `jolt_notes_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `note` TEXT NOT NULL, `notesFrom` TEXT NOT NULL, `reminderTimeMillis` INTEGER NOT NULL, `reminderType` TEXT NOT NULL, `reminderValue` TEXT NOT NULL, `calls` TEXT NOT NULL, `callType` INTEGER NOT NULL, `createdOn` INTEGER NOT NULL, `updatedOn` INTEGER NOT NULL, `notified` INTEGER NOT NULL, `callTimeInMillis` INTEGER NOT NULL)",
            "app_widget" to "CREATE TABLE IF NOT EXISTS `app_widget` (`appWidgetId` INTEGER NOT NULL, `data` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`appWidgetId`))",
        )

        /** The columns each table must have after a migration: what the DAOs read and write. */
        val COLUMNS: Map<String, List<String>> = TABLES.mapValues { (_, sql) ->
            Regex("`(\\w+)` (TEXT|INTEGER)").findAll(sql).map { it.groupValues[1] }.toList()
        }

        /**
         * Schema check after a migration: every table is there with every column the DAOs use
         * (read through PRAGMA table_info, table names bound as text).
         */
        fun validateColumns(
            connection: SQLiteConnection,
            expected: Map<String, List<String>>,
        ): RoomOpenDelegate.ValidationResult {
            // Tables are checked in TABLES order, and the first one with a gap ends the check with
            // a failure naming it, so later tables go unreported. Example: a DownloadFile without
            // downloadAttempt gives "DownloadFile: expected columns [url, path, downloadAttempt,
            // id], found [url, path, id] (missing [downloadAttempt])".
            for ((table, columns) in expected) {
                val found = HashSet<String>()
                connection.prepare("SELECT name FROM pragma_table_info(?)").use { stmt ->
                    stmt.bindText(1, table)
                    while (stmt.step()) found.add(stmt.getText(0))
                }
                // The expected columns come from COLUMNS, whose pattern takes a backticked name
                // followed by a space and TEXT or INTEGER; for DownloadFile that is [url, path,
                // downloadAttempt, id], and PRIMARY KEY(`id`) adds no second id because no type
                // follows it.
                val missing = columns.filterNot { it in found }
                if (missing.isNotEmpty()) {
                    return RoomOpenDelegate.ValidationResult(
                        false, "$table: expected columns $columns, found $found (missing $missing)"
                    )
                }
            }
            // Reached only when every table in expected has all its columns; an empty map passes.
            return RoomOpenDelegate.ValidationResult(true, null)
        }
    }
}
