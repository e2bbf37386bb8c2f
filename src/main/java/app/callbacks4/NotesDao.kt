/*
 * Implements `JoltNotesDao` by hand for the Room table `jolt_notes_table`. The `init` block builds
 * three statement adapters that hold the SQL and column bindings for insert, update and delete.
 * Each suspend method passes a small callback object and two boolean flags to
 * `useConnectionSuspending`. Reads pass `true, false` and writes pass `false, true`, and
 * `ContactsDialogAction` is one such callback: it reaches back into the public insert adapter.
 * `observeAll` instead registers with Room's invalidation tracker, and `getAllSync` goes through
 * `performInTransaction` without suspending.
 */
package app.callbacks4

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import app.callbacks3.QueryLambda
import app.callbacks3.TaskLambda
import app.contacts.NoteLoader
import app.data.performInTransaction
import app.data.useConnectionSuspending
import app.dialer.listeners.LambdaDispatcher
import app.notes.JoltNote
import androidx.room.EntityDeleteOrUpdateAdapter as StatementAdapter
import androidx.sqlite.SQLiteStatement as SqlStatement
import androidx.room.EntityInsertAdapter as InsertAdapter
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.room.typeconverter.CallerInfoConverter

class NotesDao(
    val database: RoomDatabase
) : JoltNotesDao {
    /**
     * This adapter is public and is read by `ContactsDialogAction` kind 0 to perform inserts. It
     * and the other adapter fields are assigned exactly once, in `init`.
     */
    val __insertAdapterOfJoltNote: InsertAdapter<JoltNote>

    val __updateAdapterOfJoltNote: StatementAdapter<JoltNote>

    val callerInfoConverter: CallerInfoConverter = CallerInfoConverter

    val __deleteAdapterOfJoltNote: StatementAdapter<JoltNote>

    init {
        this.__insertAdapterOfJoltNote = object: InsertAdapter<JoltNote>() {
            // INSERT OR REPLACE overwrites any existing row with the same id. `nullif(?, 0)` binds
            // NULL instead of 0, which lets SQLite pick the key for a new row when `id` is an
            // integer primary key. For example, a note with id 0 gets a fresh key, while a note
            // with id 7 replaces row 7.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `jolt_notes_table` (`id`,`title`,`note`,`notesFrom`,`reminderTimeMillis`,`reminderType`,`reminderValue`,`calls`,`callType`,`callTimeInMillis`,`createdOn`,`updatedOn`,`notified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SqlStatement,
                entity: JoltNote
            ) {
                // Bind positions follow the column list in `createQuery`. Parameter 1 is the id
                // that `nullif` checks.
                statement.bindLong(1, entity.id)
                val title = entity.title
                if(title == null)
                    statement.bindNull(2)
                else
                    statement.bindText(2, title)
                val note = entity.note
                if(note == null)
                    statement.bindNull(3)
                else
                    statement.bindText(3, note)
                val notesFrom = entity.notesFrom
                if(notesFrom == null)
                    statement.bindNull(4)
                else
                    statement.bindText(4, notesFrom)
                statement.bindLong(5, entity.reminderTimeMillis)
                val reminderType = entity.reminderType
                if(reminderType == null)
                    statement.bindNull(6)
                else
                    statement.bindText(6, reminderType)
                val reminderValue = entity.reminderValue
                if(reminderValue == null)
                    statement.bindNull(7)
                else
                    statement.bindText(7, reminderValue)
                // `calls` is stored as JSON text from a new `Gson` instance on each bind. A null
                // value is written as the text `null`, and readers must parse the JSON back into
                // the same shape.
                val _tmp: String = Gson().toJson(entity.calls)
                statement.bindText(8, _tmp)
                statement.bindLong(9, entity.callType.toLong())
                statement.bindLong(10, entity.callTimeInMillis)
                statement.bindLong(11, entity.createdOn)
                statement.bindLong(12, entity.updatedOn)
                // `notified` is stored as 1 or 0 because SQLite has no boolean column type.
                val _tmp_1: Int = if(entity.notified) 1 else 0
                statement.bindLong(13, _tmp_1.toLong())
            }
        }
        this.__updateAdapterOfJoltNote = object: StatementAdapter<JoltNote>() {
            // UPDATE OR ABORT stops this statement on a constraint violation. The WHERE clause
            // matches on the entity's id, and the SET list writes that same id back.
            override fun createQuery(): String =
                "UPDATE OR ABORT `jolt_notes_table` SET `id` = ?,`title` = ?,`note` = ?,`notesFrom` = ?,`reminderTimeMillis` = ?,`reminderType` = ?,`reminderValue` = ?,`calls` = ?,`callType` = ?,`callTimeInMillis` = ?,`createdOn` = ?,`updatedOn` = ?,`notified` = ? WHERE `id` = ?"

            override fun bind(
                statement: SqlStatement,
                entity: JoltNote
            ) {
                statement.bindLong(1, entity.id)
                val title = entity.title
                if(title == null)
                    statement.bindNull(2)
                else
                    statement.bindText(2, title)
                val note = entity.note
                if(note == null)
                    statement.bindNull(3)
                else
                    statement.bindText(3, note)
                val notesFrom = entity.notesFrom
                if(notesFrom == null)
                    statement.bindNull(4)
                else
                    statement.bindText(4, notesFrom)
                statement.bindLong(5, entity.reminderTimeMillis)
                val reminderType = entity.reminderType
                if(reminderType == null)
                    statement.bindNull(6)
                else
                    statement.bindText(6, reminderType)
                val reminderValue = entity.reminderValue
                if(reminderValue == null)
                    statement.bindNull(7)
                else
                    statement.bindText(7, reminderValue)
                val _tmp: String = Gson().toJson(entity.calls)
                statement.bindText(8, _tmp)
                statement.bindLong(9, entity.callType.toLong())
                statement.bindLong(10, entity.callTimeInMillis)
                statement.bindLong(11, entity.createdOn)
                statement.bindLong(12, entity.updatedOn)
                val _tmp_1: Int = if(entity.notified) 1 else 0
                statement.bindLong(13, _tmp_1.toLong())
                // Parameter 14 feeds the WHERE clause and carries the same id as parameter 1, so
                // an update never moves a row to a different key.
                statement.bindLong(14, entity.id)
            }
        }
        // Deletes use the nested `NoteDeleter`, which binds only the id.
        this.__deleteAdapterOfJoltNote = NoteDeleter()
    }

    override fun observeAll(): LiveData<List<JoltNote>> {
        // The LiveData reruns `NoteLoader` whenever `jolt_notes_table` is invalidated. `false` is
        // the `inTransaction` argument of `createLiveData`.
        return database.invalidationTracker.createLiveData(arrayOf<String>("jolt_notes_table"), false,
            NoteLoader(this, 1)) as LiveData<List<JoltNote>>
    }

    override suspend fun update(note: JoltNote) {
        useConnectionSuspending(database, GroupDeleteCallback(0, this, note), false, true)
    }

    override suspend fun getAll(): List<JoltNote> {
        return useConnectionSuspending(database, LambdaDispatcher(this, 2), true, false) as List<JoltNote>
    }

    override suspend fun delete(note: JoltNote) {
        useConnectionSuspending(database, AlertMessageCallback(0, this, note), false, true)
    }

    override suspend fun insertAll(notes: List<JoltNote>) {
        useConnectionSuspending(database, DriveDeleteCallback(0, this, notes), false, true)
    }

    override suspend fun deleteAll(notes: List<JoltNote>) {
        useConnectionSuspending(database, DriveFileListCallback(0, this, notes), false, true)
    }

    override suspend fun getById(id: Long): JoltNote? {
        return useConnectionSuspending(database, GetJoltNoteByIdAction(this, id), true, false) as JoltNote?
    }

    override suspend fun getByQuery(query: String): List<JoltNote> {
        return useConnectionSuspending(database, QueryLambda(this, query), true, false)
    }

    /**
     * Unlike `getAll`, this method is not a suspend function and blocks the calling thread until
     * the list is returned.
     */
    override fun getAllSync(): List<JoltNote> {
        return performInTransaction(database, true, false,
            TaskLambda(this, 2)) as List<JoltNote>
    }

    override suspend fun insertAndGetId(note: JoltNote): Long {
        // The `Long` comes from `insertAndReturnId` in `ContactsDialogAction` kind 0. `insert`
        // below reuses this method and discards the id.
        return useConnectionSuspending(database, ContactsDialogAction(0, this, note), false, true) as Long
    }

    override suspend fun insert(note: JoltNote) {
        insertAndGetId(note)
    }

    override suspend fun updateAll(notes: List<JoltNote>) {
        // `handleMultiple` binds and runs the update statement once per note, all on the one
        // connection it receives.
        useConnectionSuspending(database, { connection -> __updateAdapterOfJoltNote.handleMultiple(connection, notes) }, false, true)
    }

    /**
     * Rows are matched on id alone, so the note's other fields don't affect which row is deleted.
     */
    class NoteDeleter : StatementAdapter<JoltNote>() {
        override fun createQuery(): String = "DELETE FROM `jolt_notes_table` WHERE `id` = ?"

        override fun bind(
            statement: SqlStatement,
            entity: JoltNote
        ) {
            statement.bindLong(1, entity.id)
        }
    }
}
