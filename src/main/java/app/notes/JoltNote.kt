package app.notes

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A call note with an optional reminder: one row of `jolt_notes_table` (DhunDb version 6 on). The
 * constructor takes the columns in the order the DAO reads them.
 */
@Entity(tableName = "jolt_notes_table")
data class JoltNote(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var title: String? = "",
    var note: String? = "",
    var notesFrom: String? = "",
    var reminderTimeMillis: Long = 0,
    var reminderType: String? = "",
    var reminderValue: String? = "",
    var calls: List<CallNoteItem> = ArrayList(),
    var callType: Int = 0,
    var callTimeInMillis: Long = 0,
    var createdOn: Long = 0,
    var updatedOn: Long = 0,
    var notified: Boolean = false,
) {
    /** Selection state in the notes list; not stored. */
    @Ignore
    var selected: Boolean = false

    /** The repository's name for [createdOn]. */
    var createdTime: Long
        get() = createdOn
        set(value) {
            createdOn = value
        }

    /** The repository's name for [updatedOn]. */
    var updatedTime: Long
        get() = updatedOn
        set(value) {
            updatedOn = value
        }
}
