/*
 * Runs one of four unrelated jobs, each casting owner and param to its own types: calling
 * voicemail with a picked account, bucketing cursor rows into a SparseArray by raw contact id,
 * reading pending reminder notes through a prepared SQLite statement, and setting an alert
 * dialog's message. Only the notes branch returns data; the others return Unit.
 */
package app.dialer.listeners

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.database.Cursor
import android.telecom.PhoneAccountHandle
import android.util.SparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import base.BaseFragment
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.data.room.typeconverter.CallerInfoConverter
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem as ContactEntry
import app.callbacks4.NotesDao
import app.notes.JoltNote
import utils.CollectionsUtil
import com.zenvovo.phoneapp.R

// One-argument callback shared by several owners; the discriminator
// selects which behaviour runs.
class LambdaDispatcher(
    private val owner: Any,
    private val discriminator: Int
) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        when (discriminator) {
            // ── 0 = voicemail account picked (dialer long-press '1') ──
            0 -> {
                val fragment = owner as DialerFragment
                // A null handle places no call.
                val handle = param as PhoneAccountHandle?
                if (handle != null) {
                    fragment.callVoicemail(handle)
                }
            }
            // ── 1 = group cursor rows by raw contact id ──
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val sparseArray = owner as SparseArray<ArrayList<ContactEntry>>
                val cursor = param as Cursor
                val contactId = CollectionsUtil.getInt(cursor, "raw_contact_id")
                val rawPrefix = CollectionsUtil.getString(cursor, "data1")
                val size = CollectionsUtil.getInt(cursor, "data2")
                // Rows are grouped per contact id. For example, rows (7, "a") and (7, "b") create
                // one list at key 7 on the first row, then append to it, giving two entries.
                if (sparseArray.get(contactId) == null) {
                    sparseArray.put(contactId, ArrayList())
                }
                // The `!!` holds because the check above stores a list for any missing key.
                val contactList = sparseArray.get(contactId)!!
                contactList.add(ContactEntry(rawPrefix, size, ""))
            }
            // ── 2 = Jolt notes reminder query (jolt_notes_table) ──
            2 -> {
                val dao = owner as NotesDao
                val db = param as SQLiteConnection
                // Selects only notes that have a reminder time set and have not yet been notified.
                val whereClause = "SELECT * FROM jolt_notes_table where reminderTimeMillis > 0 and notified == 0"
                val statement = db.prepare(whereClause)
                val rowList: ArrayList<JoltNote>
                try {
                    // Column indices are resolved once, before the loop. A missing column throws
                    // here, and the finally block still closes the statement.
                    val idIdx = getColumnIndexOrThrow(statement, "id")
                    val titleIdx = getColumnIndexOrThrow(statement, "title")
                    val noteBodyIdx = getColumnIndexOrThrow(statement, "note")
                    val notesFromIdx = getColumnIndexOrThrow(statement, "notesFrom")
                    val reminderTimeIdx = getColumnIndexOrThrow(statement, "reminderTimeMillis")
                    val reminderTypeIdx = getColumnIndexOrThrow(statement, "reminderType")
                    val reminderValueIdx = getColumnIndexOrThrow(statement, "reminderValue")
                    val callsIdx = getColumnIndexOrThrow(statement, "calls")
                    val callTypeIdx = getColumnIndexOrThrow(statement, "callType")
                    val callTimeIdx = getColumnIndexOrThrow(statement, "callTimeInMillis")
                    val createdOnIdx = getColumnIndexOrThrow(statement, "createdOn")
                    val updatedOnIdx = getColumnIndexOrThrow(statement, "updatedOn")
                    val notifiedIdx = getColumnIndexOrThrow(statement, "notified")
                    val resultList = arrayListOf<JoltNote>()
                    // `step()` moves to the next row and returns false after the last one, so an
                    // empty result gives an empty list.
                    while (statement.step()) {
                        val noteId = statement.getLong(idIdx)
                        // Nullable text columns are checked with `isNull` first, while numeric
                        // columns are read directly with `getLong`.
                        val title = if (statement.isNull(titleIdx)) null else statement.getText(titleIdx)
                        val body = if (statement.isNull(noteBodyIdx)) null else statement.getText(noteBodyIdx)
                        val notesFromRaw = if (statement.isNull(notesFromIdx)) null else statement.getText(notesFromIdx)
                        val reminderTime = statement.getLong(reminderTimeIdx)
                        val reminderType = if (statement.isNull(reminderTypeIdx)) null else statement.getText(reminderTypeIdx)
                        val reminderValue = if (statement.isNull(reminderValueIdx)) null else statement.getText(reminderValueIdx)
                        val callerJson = if (statement.isNull(callsIdx)) null else statement.getText(callsIdx)
                        // The `calls` text is turned into a caller list by the converter, and a
                        // null column passes null to it.
                        val callerList = CallerInfoConverter.parseCallerInfoList(callerJson)
                        val callType = statement.getLong(callTypeIdx).toInt()
                        val callTime = statement.getLong(callTimeIdx)
                        val createdOn = statement.getLong(createdOnIdx)
                        val updatedOn = statement.getLong(updatedOnIdx)
                        // The flag is stored as an integer, and any nonzero value reads as true.
                        val notified = statement.getLong(notifiedIdx).toInt() != 0
                        resultList.add(
                            JoltNote(
                                noteId, title, body,
                                notesFromRaw, reminderTime, reminderType,
                                reminderValue, callerList, callType, callTime,
                                createdOn, updatedOn, notified
                            )
                        )
                    }
                    rowList = resultList
                } finally {
                    // The statement is closed whether the loop completes or throws, and the list
                    // is returned only after that.
                    statement.close()
                }
                return rowList
            }
            // ── default = alert dialog text for a base fragment ──
            else -> {
                // Any discriminator other than 0, 1 or 2 expects a BaseFragment owner and a MaterialAlertDialogBuilder
                // param.
                val fragment = owner as BaseFragment
                val builder = param as MaterialAlertDialogBuilder
                val copyMsg = fragment.getString(R.string.action_copy)
                builder.setMessage(copyMsg)
                builder.setCancelable(true)
            }
        }
        // Branches 0, 1 and the default fall through to here.
        return Unit
    }
}
