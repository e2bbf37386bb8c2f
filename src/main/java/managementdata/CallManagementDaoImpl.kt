/*
 * Maps CallLog objects to the call_log table. Inserts and deletes run in write transactions
 * through performSuspending, and getAll runs read-only. getAll and observeAll share readAll, and
 * observeAll runs it again each time call_log is invalidated.
 */
package managementdata

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dialer.calls.InsertWelviTroEntryLambda
import app.welvitro.model.CallLog
import com.zenvovo.phoneapp.modules.welvitro.db.CallLogDao

/** WelviTroDb's [CallLogDao], written as Room generates it. */
class CallManagementDaoImpl(private val __db: RoomDatabase) : CallLogDao {
    @JvmField
    val insertAdapter = object : EntityInsertAdapter<CallLog>() {
        // nullif(?, 0) binds a CallLog whose id is 0 as NULL, so the database picks its id. OR
        // REPLACE makes a clash on a unique key replace the old row instead of failing.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `call_log` (`id`,`name`,`number`,`action`,`timestamp`,`note`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CallLog) {
            // Bind indexes 1 to 6 follow the column order in the INSERT, and nullable text goes
            // through bindText.
            statement.bindLong(1, entity.id)
            bindText(statement, 2, entity.name)
            bindText(statement, 3, entity.number)
            bindText(statement, 4, entity.action)
            statement.bindLong(5, entity.timestamp)
            bindText(statement, 6, entity.note)
        }
    }

    @JvmField
    val deleteAdapter = object : EntityDeleteOrUpdateAdapter<CallLog>() {
        override fun createQuery(): String = "DELETE FROM `call_log` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: CallLog) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * The lambda's result is cast to Long, so any other result type throws ClassCastException.
     */
    override suspend fun insert(log: CallLog): Long =
        performSuspending(__db, false, true, InsertWelviTroEntryLambda(this, log)) as Long

    override suspend fun getAll(): List<CallLog> = performSuspending(__db, true, false, ::readAll)

    override fun observeAll(): LiveData<List<CallLog>> =
        __db.invalidationTracker.createLiveData(arrayOf("call_log"), false, ::readAll)

    override suspend fun deleteLogs(logs: List<CallLog>) {
        // Each log is deleted by id in one transaction. A log whose id matches no row deletes
        // nothing.
        performSuspending(__db, false, true) { deleteAdapter.handleMultiple(it, logs) }
    }

    override suspend fun clearAll() {
        performSuspending(__db, false, true) { connection ->
            connection.prepare("DELETE FROM call_log").use { it.step() }
        }
    }

    /**
     * Columns are looked up by name before stepping, so the order of SELECT * does not matter. A
     * missing column throws. Rows come newest timestamp first.
     */
    private fun readAll(connection: SQLiteConnection): List<CallLog> =
        connection.prepare("SELECT * FROM call_log order by timestamp desc").use { statement ->
            val id = getColumnIndexOrThrow(statement, "id")
            val name = getColumnIndexOrThrow(statement, "name")
            val number = getColumnIndexOrThrow(statement, "number")
            val action = getColumnIndexOrThrow(statement, "action")
            val timestamp = getColumnIndexOrThrow(statement, "timestamp")
            val note = getColumnIndexOrThrow(statement, "note")
            // Nullable columns are read as null instead of as text.
            fun text(index: Int) = if (statement.isNull(index)) null else statement.getText(index)
            val result = ArrayList<CallLog>()
            while (statement.step()) {
                result.add(
                    CallLog(
                        statement.getLong(id), text(name), text(number), text(action),
                        statement.getLong(timestamp), text(note)
                    )
                )
            }
            result
        }

    private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }
}
