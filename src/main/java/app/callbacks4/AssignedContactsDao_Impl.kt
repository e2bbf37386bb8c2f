/*
 * Implements the assigned-contacts DAO over a Room database. Every write runs through
 * performSuspending as not read-only and inside a transaction, and every one-shot read runs as
 * read-only and outside one. The observers wrap a query in invalidationTracker.createLiveData over
 * the "assignedcontacts" table, so the query runs again whenever that table changes. Rows are
 * turned into AssignedContacts by readAll, which readFirst and the list queries share.
 */
package app.callbacks4

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zenvovo.phoneapp.data.model.AssignedContacts
import dao.AssignedContactsDao

/**
 * The DhunDb implementation of [AssignedContactsDao], written as Room generates it. Where a query
 * lambda for a method stands in this package already (AssignedContactSaveHandler,
 * AssignedContactsAction, DatabaseReadFunction, ContactLookupHandler, AssignedContactHandler) it is
 * used; the other queries are below.
 */
class AssignedContactsDao_Impl(private val __db: RoomDatabase) : AssignedContactsDao {
    /**
     * Each adapter is made once per DAO instance and exposed as a plain field with no getter, so
     * the batch writes below reuse the same adapter.
     */
    @JvmField
    val __insertAdapterOfAssignedContacts = AssignedContactsInsertAdapter()

    @JvmField
    val __deleteAdapterOfAssignedContacts = AssignedContactsDeleteAdapter()

    @JvmField
    val __updateAdapterOfAssignedContacts = AssignedContactsUpdateAdapter()

    override suspend fun insert(contacts: AssignedContacts) {
        // The single-row write is done by AssignedContactSaveHandler, which is handed this DAO and
        // the row, inside a write transaction.
        performSuspending(__db, false, true, AssignedContactSaveHandler(0, this, contacts))
    }

    override suspend fun insertAll(list: List<AssignedContacts>) {
        // The whole list is written in one transaction rather than one per row.
        performSuspending(__db, false, true) { __insertAdapterOfAssignedContacts.insert(it, list) }
    }

    override suspend fun update(list: List<AssignedContacts>) {
        performSuspending(__db, false, true) { __updateAdapterOfAssignedContacts.handleMultiple(it, list) }
    }

    override suspend fun deleteMultiple(list: List<AssignedContacts>) {
        performSuspending(__db, false, true) { __deleteAdapterOfAssignedContacts.handleMultiple(it, list) }
    }

    override suspend fun deleteById(dbId: String) {
        performSuspending(__db, false, true, AssignedContactHandler(dbId, 0))
    }

    override suspend fun deleteByGroupId(groupId: Long) {
        // Deletes every row whose groupId matches; no matching row is not an error, it just
        // deletes nothing.
        performSuspending(__db, false, true) { connection ->
            connection.prepare("DELETE FROM assignedcontacts where groupId =?").use {
                // SQLite parameters are numbered from 1, so index 1 is the single "?".
                it.bindLong(1, groupId)
                // One step runs the DELETE; use closes the statement even if step throws.
                it.step()
            }
        }
    }

    /**
     * The cast is needed because createLiveData's result is not typed to the list the action
     * returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeByCategory(assignedType: String): LiveData<List<AssignedContacts>> =
        __db.invalidationTracker.createLiveData(arrayOf("assignedcontacts"), false, AssignedContactsAction(assignedType, 0))
            as LiveData<List<AssignedContacts>>

    /**
     * This runs on the caller's thread and blocks until the read finishes; it shares
     * DatabaseReadFunction with getAllNow, so both return the same rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAllInstantly(): List<AssignedContacts> =
        performBlocking(__db, true, false, DatabaseReadFunction(0)) as List<AssignedContacts>

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllNow(): List<AssignedContacts> =
        performSuspending(__db, true, false, DatabaseReadFunction(0)) as List<AssignedContacts>

    /**
     * "limit 1" means at most one row comes back; when none matches, readFirst gives null and the
     * LiveData emits null.
     */
    override fun observeForGroupId(groupId: Long): LiveData<AssignedContacts?> =
        __db.invalidationTracker.createLiveData(arrayOf("assignedcontacts"), false) { connection ->
            readFirst(connection, "SELECT * FROM assignedcontacts where groupId =? limit 1") { it.bindLong(1, groupId) }
        }

    /**
     * The one-shot form of observeForGroupId, with the same query and the same null result when no
     * row matches.
     */
    override suspend fun getForGroupIdNow(groupId: Long): AssignedContacts? =
        performSuspending(__db, true, false) { connection ->
            readFirst(connection, "SELECT * FROM assignedcontacts where groupId =? limit 1") { it.bindLong(1, groupId) }
        }

    /**
     * contact_id is a text column, so the id is bound with bindText, not bindLong.
     */
    override fun observeForContactId(contactId: String): LiveData<AssignedContacts?> =
        __db.invalidationTracker.createLiveData(arrayOf("assignedcontacts"), false) { connection ->
            readFirst(connection, "SELECT * FROM assignedcontacts where contact_id =? limit 1") { it.bindText(1, contactId) }
        }

    override suspend fun getByContactId(contactId: String): AssignedContacts? =
        performSuspending(__db, true, false) { connection ->
            readFirst(connection, "SELECT * FROM assignedcontacts where contact_id =? limit 1") { it.bindText(1, contactId) }
        }

    override suspend fun getForNumber(phoneNumber: String): AssignedContacts? =
        performSuspending(__db, true, false, ContactLookupHandler(phoneNumber, 0)) as AssignedContacts?

    override suspend fun getCategoryUsedContacts(category: String): List<AssignedContacts>? =
        performSuspending(__db, true, false) { connection ->
            connection.prepare("SELECT * FROM assignedcontacts where categoryName =?").use {
                it.bindText(1, category)
                // readAll returns an empty list when no row matches, so this never yields null
                // even though the return type allows it.
                readAll(it)
            }
        }

    /**
     * Prepares sql, lets bind fill its parameters, then keeps only the first row read, or null
     * when there are none; use closes the statement either way.
     */
    private fun readFirst(
        connection: SQLiteConnection,
        sql: String,
        bind: (SQLiteStatement) -> Unit,
    ): AssignedContacts? = connection.prepare(sql).use {
        bind(it)
        readAll(it).firstOrNull()
    }

    companion object {
        /** Reads every row of an AssignedContacts query, columns resolved by name. */
        fun readAll(statement: SQLiteStatement): List<AssignedContacts> {
            // A NULL column becomes null here instead of being read with getText.
            fun text(index: Int) = if (statement.isNull(index)) null else statement.getText(index)
            // Column indexes are looked up once by name, so the column order of "SELECT *" doesn't
            // matter; a missing column throws. c[0]..c[12] follow this list's order.
            val c = listOf(
                "db_id", "contact_name", "contact_number", "contact_id", "type", "categoryName", "mediaPath",
                "mediaType", "ringingType", "ringingMediaPath", "datetime", "assignedType", "groupId"
            ).map { getColumnIndexOrThrow(statement, it) }
            val result = ArrayList<AssignedContacts>()
            // step returns true while another row is available, so every row is read before the
            // statement is released.
            while (statement.step()) {
                // datetime (c[10]) and groupId (c[12]) are read with getLong, so a NULL in either
                // arrives as 0 by SQLite's conversion.
                result.add(
                    AssignedContacts(
                        text(c[0]), text(c[1]), text(c[2]), text(c[3]), text(c[4]), text(c[5]), text(c[6]),
                        text(c[7]), text(c[8]), text(c[9]), statement.getLong(c[10]), text(c[11]),
                        statement.getLong(c[12])
                    )
                )
            }
            // An empty list, not null, when the query matched no rows.
            return result
        }
    }
}
