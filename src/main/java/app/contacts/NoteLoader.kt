/*
 * Three callbacks sit behind one dispatcher keyed by kind. Kind 0 stores one contact-note row in a
 * SparseArray keyed by raw contact id. Kind 1 reads every row of the notes table through a
 * prepared SQLite statement and returns a list of JoltNote objects, highest id first. Every other
 * kind takes a quiz result, builds QuizGame models from its documents, and either submits them to
 * the activity's adapter or shows a toast and finishes the activity. Kinds 0 and 2 return Unit.
 */
package app.contacts

import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import com.zenvovo.phoneapp.data.model.QuizGame
import com.zenvovo.phoneapp.data.room.typeconverter.CallerInfoConverter
import com.zenvovo.phoneapp.ui.activities.games.QuizAndGamesActivity
import app.callbacks4.NotesDao
import app.data.ColumnIndexResolver
import app.analytics.AppUtils
import app.notes.JoltNote
import quiz.QuizGameItem
import quiz.QuizResult
import androidx.sqlite.SQLiteConnection as SqlDatabase
import utils.CollectionsUtil

class NoteLoader(val value: Any?, val kind: Int) :
    (Any?) -> Any {
    override fun invoke(p1: Any?): Any{
        when(kind){
            0->{
                val names = value as SparseArray<String>
                val cursor = p1 as Cursor

                val rawContactId = CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID)
                val content = CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Note.NOTE)

                // A second note row for the same raw contact id overwrites the first.
                names.put(rawContactId, content)
                return Unit
            }
            1->{
                val dao = value as NotesDao
                val connection = p1 as SqlDatabase

                // Ordering by id descending puts the highest id first. For example, ids 1, 2 and 3
                // come back as 3, 2, 1.
                val statement =
                    connection.prepare("SELECT * FROM jolt_notes_table order by id desc")
                val result = ArrayList<JoltNote>()
                // The finally block closes the statement even when a column lookup or a row
                // conversion throws, and the exception then propagates to the caller.
                try {
                    // Each column position is resolved once by name before stepping. The per-row
                    // reads below then use plain integer indices and do not rely on the column
                    // order of SELECT *.
                    val index_JoltNote_id = ColumnIndexResolver.getColumnIndexOrThrow(statement, "id")
                    val index_JoltNote_title = ColumnIndexResolver.getColumnIndexOrThrow(statement, "title")
                    val index_JoltNote_note = ColumnIndexResolver.getColumnIndexOrThrow(statement, "note")
                    val index_JoltNote_notesFrom = ColumnIndexResolver.getColumnIndexOrThrow(statement, "notesFrom")
                    val index_JoltNote_reminderTimeMillis = ColumnIndexResolver.getColumnIndexOrThrow(statement, "reminderTimeMillis")
                    val index_JoltNote_reminderType = ColumnIndexResolver.getColumnIndexOrThrow(statement, "reminderType")
                    val index_JoltNote_reminderValue = ColumnIndexResolver.getColumnIndexOrThrow(statement, "reminderValue")
                    val index_JoltNote_calls = ColumnIndexResolver.getColumnIndexOrThrow(statement, "calls")
                    val index_JoltNote_callType = ColumnIndexResolver.getColumnIndexOrThrow(statement, "callType")
                    val index_JoltNote_callTimeInMillis = ColumnIndexResolver.getColumnIndexOrThrow(statement, "callTimeInMillis")
                    val index_JoltNote_createdOn = ColumnIndexResolver.getColumnIndexOrThrow(statement, "createdOn")
                    val index_JoltNote_updatedOn = ColumnIndexResolver.getColumnIndexOrThrow(statement, "updatedOn")
                    val index_JoltNote_notified = ColumnIndexResolver.getColumnIndexOrThrow(statement, "notified")
                    // Each step moves to the next row and returns false after the last one, so an
                    // empty table gives an empty list.
                    while (statement.step()) {
                        val _item: JoltNote
                        val _tmpId: Long
                        _tmpId = statement.getLong(index_JoltNote_id)
                        // Each nullable text column is checked with isNull first, so SQL NULL
                        // becomes Kotlin null instead of being read as text.
                        val _tmpTitle: String?
                        if (statement.isNull(index_JoltNote_title)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = statement.getText(index_JoltNote_title)
                        }
                        val _tmpNote: String?
                        if (statement.isNull(index_JoltNote_note)) {
                            _tmpNote = null
                        } else {
                            _tmpNote = statement.getText(index_JoltNote_note)
                        }
                        val _tmpNotesFrom: String?
                        if (statement.isNull(index_JoltNote_notesFrom)) {
                            _tmpNotesFrom = null
                        } else {
                            _tmpNotesFrom = statement.getText(index_JoltNote_notesFrom)
                        }
                        val _tmpReminderTimeMillis: Long
                        // The numeric columns are read without a null check; SQLite converts a
                        // NULL to 0 when it is read as an integer.
                        _tmpReminderTimeMillis = statement.getLong(index_JoltNote_reminderTimeMillis)
                        val _tmpReminderType: String?
                        if (statement.isNull(index_JoltNote_reminderType)) {
                            _tmpReminderType = null
                        } else {
                            _tmpReminderType = statement.getText(index_JoltNote_reminderType)
                        }
                        val _tmpReminderValue: String?
                        if (statement.isNull(index_JoltNote_reminderValue)) {
                            _tmpReminderValue = null
                        } else {
                            _tmpReminderValue = statement.getText(index_JoltNote_reminderValue)
                        }
                        val _tmp: String?
                        if (statement.isNull(index_JoltNote_calls)) {
                            _tmp = null
                        } else {
                            _tmp = statement.getText(index_JoltNote_calls)
                        }
                        // The calls column holds serialized caller info, which CallerInfoConverter
                        // turns into the note's call list. A NULL column passes null to the
                        // converter.
                        val _tmpCalls = CallerInfoConverter.parseCallerInfoList(_tmp)
                        val _tmpCallType: Int
                        // callType is stored as a 64-bit integer and narrowed to Int.
                        _tmpCallType = statement.getLong(index_JoltNote_callType).toInt()
                        val _tmpCallTimeInMillis: Long
                        _tmpCallTimeInMillis = statement.getLong(index_JoltNote_callTimeInMillis)
                        val _tmpCreatedOn: Long
                        _tmpCreatedOn = statement.getLong(index_JoltNote_createdOn)
                        val _tmpUpdatedOn: Long
                        _tmpUpdatedOn = statement.getLong(index_JoltNote_updatedOn)
                        val _tmpNotified: Boolean
                        val _tmp_1: Int
                        _tmp_1 = statement.getLong(index_JoltNote_notified).toInt()
                        // SQLite has no boolean type, so notified is stored as an integer. A 0
                        // reads as false and any other value, such as 1, reads as true.
                        _tmpNotified = _tmp_1 != 0
                        _item =
                            JoltNote(_tmpId,_tmpTitle,_tmpNote,_tmpNotesFrom,_tmpReminderTimeMillis,_tmpReminderType,_tmpReminderValue,_tmpCalls,_tmpCallType,_tmpCallTimeInMillis,_tmpCreatedOn,_tmpUpdatedOn,_tmpNotified)
                        result.add(_item)
                    }
                } finally {
                    statement.close()
                }
                return result
            }
            else->{
                val this_ = value as QuizAndGamesActivity
                val response = p1 as QuizResult?

                val loadingLayout = this_.binding.value.loadingContainer.loadingLayout
                // The loading layout is hidden whether or not a result arrived.
                AppUtils.hide(loadingLayout)

                if (response != null) {
                    val data = response.data
                    val list: MutableList<QuizGame> = arrayListOf()

                    // The list is presized to the number of indexed documents, while iteration
                    // follows the sorted view of those documents.
                    val items = ArrayList<QuizGameItem>(data.documents.index.size())
                    for (doc in data.documents.sorted) {
                        val clickEnabled = data.clickEnabled
                        // A document is locked when its key is among lockedKeys. Every item shares
                        // the same clickEnabled flag from the response.
                        val locked = data.lockedKeys.keys.contains(doc.key)
                        items.add(QuizGameItem(response.firestore, doc.key, doc, clickEnabled, locked))
                    }
                    items.forEach {
                        // An item whose conversion gives null is dropped, so list can be shorter
                        // than items.
                        val game = it.toModel() as QuizGame?
                        if(game!=null) list.add(game)
                    }

                    // An ArrayList equals another list only when both hold the same elements, so
                    // comparing with a new empty ArrayList tests for a non-empty list. If no game
                    // converted, the screen shows a toast and closes.
                    if (list != ArrayList<Any>()) {
                        this_.quizAdapter.value.submitItems(list)
                    } else {
                        val loadingView = this_.binding.value.loadingContainer.loadingLayout

                        AppUtils.hide(loadingView)
                        AppUtils.showToast(this_, "Unable to load Quiz and Games")
                        this_.finish()
                    }
                } else {
                    // A null result is handled the same way as an empty one: a toast, then the
                    // activity finishes.
                    val loadingView = this_.binding.value.loadingContainer.loadingLayout

                    AppUtils.hide(loadingView)
                    AppUtils.showToast(this_, "Unable to load Quiz and Games")
                    this_.finish()
                }
                return Unit
            }
        }

    }
}
