/*
 * Defines the app's Room database and hands out one shared instance, built on first use under a
 * lock. Room's generated code implements the abstract DAO getters. A stored schema is brought up
 * to version 8 by chaining the migrations in order, so a version 5 database runs 5→6, then 6→7,
 * then 7→8. Three of these steps also queue an AudioMigrationWork job through BackupWorkScheduler
 * under the name audio_migration.
 */
package com.zenvovo.phoneapp.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenvovo.phoneapp.background.AudioMigrationWork
import app.callbacks4.AffiliateAdDao
import app.callbacks4.AppWidgetDao
import dao.AssignedContactsDao
import app.callbacks4.CallScreenConfigDao
import app.callbacks4.CategoriesDao
import app.callbacks4.DownloadFileDao
import app.callbacks4.JoltNotesDao
import app.work.BackupWorkScheduler

abstract class DhunDb : RoomDatabase() {
    abstract fun categoriesDao(): CategoriesDao
    abstract fun downloadFileDao(): DownloadFileDao
    abstract fun assignedContactsDao(): AssignedContactsDao
    abstract fun affiliateAdDao(): AffiliateAdDao
    abstract fun joltNotesDao(): JoltNotesDao
    abstract fun appWidgetDao(): AppWidgetDao

    abstract fun callConfigDao(): CallScreenConfigDao

    companion object {
        // Singleton prevents multiple instances of database opening at the same time.
        @Volatile
        private var INSTANCE: DhunDb? = null

        /**
         * Uses double-checked locking. The first read skips the lock once an instance exists. The
         * second read, inside synchronized, stops two threads that both saw null from each
         * building a database.
         */
        fun getDatabase(context: Context): DhunDb {
            // The volatile field is read once into a local, so the null check and the return use
            // the same value.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                val cachedInstance = INSTANCE
                if (cachedInstance != null) {
                    return cachedInstance
                }
                // Room picks the chain of registered migrations from the stored version up to the
                // current one. Leaving one out breaks that chain for devices still on that
                // version.
                val builder = Room.databaseBuilder(
                    context,
                    DhunDb::class.java,
                    "phoneapp_database"
                ).addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8
                )
                // Building only sets the database up. Room opens the file and runs any migrations
                // on first actual access.
                val instance = builder.build()
                INSTANCE = instance
                return instance
            }
        }

        /**
         * The columns created here must match what Room expects for this table's entity, or Room's
         * schema check after migration fails.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS CallScreenConfig " +
                            "(db_id INTEGER not null primary key autoincrement," +
                            "type TEXT not null, " +
                            "categoryName TEXT not null," +
                            "mediaPath TEXT not null," +
                            "mediaType TEXT not null, " +
                            "lastUpdatedOn INTEGER not null" +
                            ")"
                )
            }
        }
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS AssignedContacts " +
                            "(db_id TEXT not null," +
                            "contact_name TEXT not null, " +
                            "contact_number TEXT not null," +
                            "contact_id TEXT not null primary key," +
                            "mediaPath TEXT not null," +
                            "mediaType TEXT not null, " +
                            "datetime INTEGER not null" +
                            ")"
                )
            }
        }

        /**
         * SQLite only allows adding a NOT NULL column when a default is given, so each existing
         * row takes the declared default.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE CallScreenConfig ADD COLUMN ringingType TEXT not null default ''")
                database.execSQL("ALTER TABLE CallScreenConfig ADD COLUMN ringingMediaPath TEXT not null default ''")

                database.execSQL("ALTER TABLE AssignedContacts ADD COLUMN ringingType TEXT not null default ''")
                database.execSQL("ALTER TABLE AssignedContacts ADD COLUMN ringingMediaPath TEXT not null default ''")
                database.execSQL("ALTER TABLE AssignedContacts ADD COLUMN type TEXT not null default ''")
                database.execSQL("ALTER TABLE AssignedContacts ADD COLUMN categoryName TEXT not null default ''")

                // The audio job is queued from inside the migration, so it is queued once per
                // upgrade that passes through this step; the same holds for steps 7 and 8.
                BackupWorkScheduler.enqueue(AudioMigrationWork::class.java, "audio_migration")
            }
        }
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS AffiliateAd (type TEXT, title TEXT, description TEXT, media TEXT, redirectLink TEXT, expiryDate TEXT, id TEXT not null PRIMARY KEY);")
            }
        }
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // AUTOINCREMENT on id keeps SQLite from reusing the ids of deleted notes.
                database.execSQL("CREATE TABLE IF NOT EXISTS `jolt_notes_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `note` TEXT NOT NULL, `notesFrom` TEXT NOT NULL, `reminderTimeMillis` INTEGER NOT NULL, `reminderType` TEXT NOT NULL, `reminderValue` TEXT NOT NULL, `calls` TEXT NOT NULL, `callType` INTEGER NOT NULL, `createdOn` INTEGER NOT NULL, `updatedOn` INTEGER NOT NULL, `notified` INTEGER NOT NULL, `callTimeInMillis` INTEGER NOT NULL)")
            }
        }
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows that existed before version 7 read as assignedType ASSIGNED_CONTACT with
                // groupId -1 after this step.
                database.execSQL("ALTER TABLE AssignedContacts ADD COLUMN assignedType TEXT not null default 'ASSIGNED_CONTACT'")
                database.execSQL("ALTER TABLE AssignedContacts ADD COLUMN groupId INTEGER not null default -1")

                BackupWorkScheduler.enqueue(AudioMigrationWork::class.java, "audio_migration")
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // appWidgetId alone is the key, so each widget has at most one row.
                database.execSQL("CREATE TABLE IF NOT EXISTS app_widget (appWidgetId INTEGER NOT NULL, data TEXT NOT NULL, type TEXT NOT NULL, PRIMARY KEY(appWidgetId))")
                BackupWorkScheduler.enqueue(AudioMigrationWork::class.java, "audio_migration")
            }
        }

    }
}
