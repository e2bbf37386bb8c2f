package note

import android.content.Context
import android.os.Parcelable
import android.provider.CallLog
import app.backup.ReminderHelper
import app.notes.CallNoteItem
import app.notes.JoltNote
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The call note that NotesActivity edits, passed to it as the "EXISTING_NOTE" extra. It carries the
 * columns of the stored note (app.notes.JoltNote, see [of] and [toJoltNote]) under the names the
 * editing screen uses, and stores itself with [insert], [update] and [delete].
 */
@Parcelize
data class Note(
    var id: Long = 0,
    var title: String? = "",
    var content: String? = "",
    var from: String? = "",
    var dueTime: Long = 0,
    var reminderType: String? = "",
    var reminderValue: String? = "",
    var callNumbers: ArrayList<CallNoteItem> = ArrayList(),
    var callType: Int = 0,
    var callTime: Long = 0,
    var createdTime: Long = 0,
    var updatedTime: Long = 0,
    var notified: Boolean = false,
) : Parcelable {

    /** The numbers the note is attached to, as the note screen's call action reads them. */
    val contacts: ArrayList<CallNoteItem>
        get() = callNumbers

    /** The reminder's due time under its other name. */
    @IgnoredOnParcel
    var reminderTime: Long
        get() = dueTime
        set(value) {
            dueTime = value
        }

    fun hasReminder(): Boolean = dueTime > System.currentTimeMillis()

    /** The icon of the call's direction (android.provider.CallLog.Calls types). */
    fun getCallIconRes(): Int = when (callType) {
        CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE -> R.drawable.wavy_ic_missed_call
        else -> R.drawable.ic_call
    }

    fun toJoltNote(): JoltNote = JoltNote(
        id, title, content, from, dueTime, reminderType, reminderValue, ArrayList(callNumbers), callType,
        callTime, createdTime, updatedTime, notified
    )

    /** Stores the new note and sets its reminder; returns the row id. */
    suspend fun insert(context: Context): Long {
        val stored = toJoltNote()
        id = JoltNotesRepo(DhunDb.getDatabase(context).joltNotesDao()).addNotes(stored)
        createdTime = stored.createdOn
        updatedTime = stored.updatedOn
        syncReminder(context)
        return id
    }

    /** Stores the changed note and sets or cancels its reminder. */
    suspend fun update(context: Context) {
        updatedTime = System.currentTimeMillis()
        if (hasReminder()) notified = false
        DhunDb.getDatabase(context).joltNotesDao().update(toJoltNote())
        syncReminder(context)
    }

    /** Deletes the note and its reminder. */
    suspend fun delete(context: Context) {
        ReminderHelper(context).cancelReminder(id)
        if (id != 0L) DhunDb.getDatabase(context).joltNotesDao().deleteAll(listOf(toJoltNote()))
    }

    private fun syncReminder(context: Context) {
        val helper = ReminderHelper(context)
        if (hasReminder()) helper.setReminder(id, dueTime) else helper.cancelReminder(id)
    }

    companion object {
        /** The editing copy of a stored note. */
        @JvmStatic
        fun of(stored: JoltNote): Note = Note(
            stored.id, stored.title, stored.note, stored.notesFrom, stored.reminderTimeMillis,
            stored.reminderType, stored.reminderValue, ArrayList(stored.calls), stored.callType,
            stored.callTimeInMillis, stored.createdOn, stored.updatedOn, stored.notified
        )
    }
}
