/*
 * Dispatches on variant to one of five unrelated callbacks, each casting target and obj to the
 * types it expects. They group phone rows from a contacts cursor by raw contact id, read every
 * note from jolt_notes_table, apply a contact's assigned call screen or the default one, replace a
 * category list and redraw it, and list app-data files on Drive for a callback. Only the notes
 * variant returns data; the rest return Unit. A wrong target or obj type fails with
 * ClassCastException.
 */
package app.callbacks3

import android.database.Cursor
import android.util.SparseArray
import app.analytics.AppUtils
import app.callbacks4.NotesDao
import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import app.data.ColumnIndexResolver
import androidx.sqlite.SQLiteConnection as SqlDatabase
import app.notes.JoltNote
import utils.CollectionsUtil
import com.google.api.services.drive.Drive
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories

class TaskLambda(@JvmField val target: Any?, @JvmField val variant: Int) : (Any?) -> Any? {

    // Each variant is a separate callback; target is what that callback captured
    override fun invoke(obj: Any?): Any? {
        when (variant) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val phoneNumbers = target as SparseArray<ArrayList<ContactDataItem>>
                val cursor = obj as Cursor
                // Reads only the cursor's current row, so each call adds exactly one entry.
                val rawContactId = CollectionsUtil.getIntColumn(cursor, "raw_contact_id")
                val number = CollectionsUtil.getStringColumn(cursor, "data1")
                val normalizedNumber = CollectionsUtil.getStringColumn(cursor, "data4")
                val type = CollectionsUtil.getIntColumn(cursor, "data2")
                val label = CollectionsUtil.getStringColumn(cursor, "data3")
                // Any nonzero is_primary counts as primary.
                val isPrimary = CollectionsUtil.getIntColumn(cursor, "is_primary") != 0
                // The list is created on the first row for an id, so rows sharing an id
                // accumulate: two rows with raw_contact_id 7 give one list of two items at key 7.
                if (phoneNumbers.get(rawContactId) == null) {
                    phoneNumbers.put(rawContactId, ArrayList())
                }
                phoneNumbers.get(rawContactId).add(ContactDataItem(number, type, label, normalizedNumber, isPrimary))
                return Unit
            }
            2 -> {
                val notesDao = target as NotesDao
                // Rows come in descending id order, and the returned list keeps that order.
                val statement = (obj as SqlDatabase).prepare("SELECT * FROM jolt_notes_table order by id desc")
                try {
                    // Indexes are resolved by name once, before the loop; a missing column throws
                    // here, and finally still closes the statement.
                    val idIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "id")
                    val titleIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "title")
                    val noteIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "note")
                    val notesFromIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "notesFrom")
                    val reminderTimeIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "reminderTimeMillis")
                    val reminderTypeIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "reminderType")
                    val reminderValueIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "reminderValue")
                    val callsIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "calls")
                    val callTypeIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "callType")
                    val callTimeIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "callTimeInMillis")
                    val createdOnIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "createdOn")
                    val updatedOnIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "updatedOn")
                    val notifiedIndex = ColumnIndexResolver.getColumnIndexOrThrow(statement, "notified")
                    val notes = ArrayList<JoltNote>()
                    while (statement.step()) {
                        // Nullable text columns map SQL NULL to null. Integer columns are read as
                        // Long, callType is narrowed to Int, and notified is true for any nonzero
                        // value. The calls text goes through the DAO's converter.
                        notes.add(JoltNote(statement.getLong(idIndex), if (statement.isNull(titleIndex)) null else statement.getText(titleIndex), if (statement.isNull(noteIndex)) null else statement.getText(noteIndex), if (statement.isNull(notesFromIndex)) null else statement.getText(notesFromIndex), statement.getLong(reminderTimeIndex), if (statement.isNull(reminderTypeIndex)) null else statement.getText(reminderTypeIndex), if (statement.isNull(reminderValueIndex)) null else statement.getText(reminderValueIndex), notesDao.callerInfoConverter.parseCallerInfoList(if (statement.isNull(callsIndex)) null else statement.getText(callsIndex)), statement.getLong(callTypeIndex).toInt(), statement.getLong(callTimeIndex), statement.getLong(createdOnIndex), statement.getLong(updatedOnIndex), statement.getLong(notifiedIndex).toInt() != 0))
                    }
                    return notes
                } finally {
                    // Runs after the return as well as after any exception, so the prepared
                    // statement is released on every path.
                    statement.close()
                }
            }
            3 -> {
                val contactDetailActivity = target as ContactDetailActivity
                val assignedContacts = obj as AssignedContacts?
                contactDetailActivity.assignedContacts = assignedContacts
                // An assignment with an empty type counts as none, so both null and "" fall back
                // to the default config from CallScreenConfigFactory.
                if (assignedContacts != null && assignedContacts.type.length != 0) {
                    contactDetailActivity.applyCallScreen(assignedContacts.type, assignedContacts.categoryName, assignedContacts.mediaType, assignedContacts.mediaPath)
                } else {
                    val config = CallScreenConfigFactory.callScreenConfig()
                    contactDetailActivity.applyCallScreen(config.type, config.categoryName, config.mediaType, config.mediaPath)
                }
                return Unit
            }
            4 -> {
                val viewAllCaegories = target as ViewAllCaegories
                val list = obj as List<*>?
                @Suppress("UNCHECKED_CAST")
                val categories = viewAllCaegories.categories as ArrayList<Any?>
                // Clears and refills the activity's own list in place rather than swapping it,
                // then passes that same list to populateCategories.
                categories.clear()
                categories.addAll(list!!)
                viewAllCaegories.populateCategories(viewAllCaegories.categories, CallScreenConfigFactory.callScreenConfig())
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?
                val drive = obj as Drive?
                try {
                    // Without a Drive client, the callback gets null and no request is made.
                    if (drive == null) {
                        callback(null)
                        return Unit
                    }
                    // Makes one request for at most 10 files in appDataFolder and returns only the
                    // listed fields; later pages behind nextPageToken are not fetched.
                    val fileList = drive.files().list().setSpaces("appDataFolder").setFields("nextPageToken, files(id, name,modifiedTime,createdTime,size)").setPageSize(10).execute()
                    if (fileList.files == null || !fileList.files.isEmpty()) {
                        for (file in fileList.files) {
                            AppUtils.log("Found file : " + file.name + ", " + file.id)
                        }
                    }
                    callback(fileList)
                } catch (e: Exception) {
                    // Any failure in the request, the logging or the callback ends here, and the
                    // callback is then called with null.
                    e.printStackTrace()
                    callback(null)
                }
                return Unit
            }
        }
    }
}
