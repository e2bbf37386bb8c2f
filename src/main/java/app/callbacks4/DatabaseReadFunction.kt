/*
 * Runs one of two read-only queries, chosen by kind, on the SQLiteConnection it is given, and maps
 * the rows to model objects column by column. Kind 0 returns every assignedcontacts row as a list.
 * Kind 1 returns the first profile row marked active, or null. Any other kind returns Unit without
 * touching the connection. Each query resolves its column indices before stepping and closes its
 * statement in a finally block.
 */
package app.callbacks4

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvovo.phoneapp.data.model.AssignedContacts
import app.profiles.CallProfileBuilder

class DatabaseReadFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> loadAssignedContacts(it as SQLiteConnection)
            1 -> loadActiveProfile(it as SQLiteConnection)
            else -> Unit
        }
    }

    /**
     * Text columns become null when they hold NULL, while datetime and groupId are read directly
     * as longs, which SQLite turns into 0 for NULL.
     */
    private fun loadAssignedContacts(connection: SQLiteConnection): List<AssignedContacts> {
        // There is no WHERE or ORDER BY, so every row is loaded and the list follows whatever
        // order SQLite returns.
        val statement = connection.prepare("SELECT * FROM assignedcontacts")
        try {
            // A missing column throws here, before any row is read, so the schema and this mapping
            // must use the same names.
            val dbIdIndex = getColumnIndexOrThrow(statement, "db_id")
            val contactNameIndex = getColumnIndexOrThrow(statement, "contact_name")
            val contactNumberIndex = getColumnIndexOrThrow(statement, "contact_number")
            val contactIdIndex = getColumnIndexOrThrow(statement, "contact_id")
            val typeIndex = getColumnIndexOrThrow(statement, "type")
            val categoryNameIndex = getColumnIndexOrThrow(statement, "categoryName")
            val mediaPathIndex = getColumnIndexOrThrow(statement, "mediaPath")
            val mediaTypeIndex = getColumnIndexOrThrow(statement, "mediaType")
            val ringingTypeIndex = getColumnIndexOrThrow(statement, "ringingType")
            val ringingMediaPathIndex = getColumnIndexOrThrow(statement, "ringingMediaPath")
            val datetimeIndex = getColumnIndexOrThrow(statement, "datetime")
            val assignedTypeIndex = getColumnIndexOrThrow(statement, "assignedType")
            val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
            // An empty table never enters the loop, so this empty list is returned rather than
            // null.
            val list = ArrayList<AssignedContacts>()
            // step returns false once the last row has been read, which ends the loop.
            while (statement.step()) {
                val dbId = if (statement.isNull(dbIdIndex)) null else statement.getText(dbIdIndex)
                val contactName = if (statement.isNull(contactNameIndex)) null else statement.getText(contactNameIndex)
                val contactNumber = if (statement.isNull(contactNumberIndex)) null else statement.getText(contactNumberIndex)
                val contactId = if (statement.isNull(contactIdIndex)) null else statement.getText(contactIdIndex)
                val type = if (statement.isNull(typeIndex)) null else statement.getText(typeIndex)
                val categoryName = if (statement.isNull(categoryNameIndex)) null else statement.getText(categoryNameIndex)
                val mediaPath = if (statement.isNull(mediaPathIndex)) null else statement.getText(mediaPathIndex)
                val mediaType = if (statement.isNull(mediaTypeIndex)) null else statement.getText(mediaTypeIndex)
                val ringingType = if (statement.isNull(ringingTypeIndex)) null else statement.getText(ringingTypeIndex)
                val ringingMediaPath = if (statement.isNull(ringingMediaPathIndex)) null else statement.getText(ringingMediaPathIndex)
                val datetime = statement.getLong(datetimeIndex)
                val assignedType = if (statement.isNull(assignedTypeIndex)) null else statement.getText(assignedTypeIndex)
                val groupId = statement.getLong(groupIdIndex)
                // The arguments are positional and must follow the AssignedContacts constructor's
                // parameter order; reordering them would silently swap string fields.
                list.add(
                    AssignedContacts(
                        dbId, contactName, contactNumber, contactId, type, categoryName, mediaPath,
                        mediaType, ringingType, ringingMediaPath, datetime, assignedType, groupId
                    )
                )
            }
            return list
        } finally {
            statement.close()
        }
    }

    private fun loadActiveProfile(connection: SQLiteConnection): CallProfileBuilder? {
        // If several rows have active = 1, only the first one stepped is used, and without ORDER
        // BY which row that is is not defined.
        val statement = connection.prepare("SELECT * FROM profile where active = 1")
        try {
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val nameIndex = getColumnIndexOrThrow(statement, "name")
            val minutesIndex = getColumnIndexOrThrow(statement, "minutes")
            val timeIndex = getColumnIndexOrThrow(statement, "time")
            val actionIndex = getColumnIndexOrThrow(statement, "action")
            val messageIndex = getColumnIndexOrThrow(statement, "message")
            val activeIndex = getColumnIndexOrThrow(statement, "active")
            val timeTypeIndex = getColumnIndexOrThrow(statement, "timeType")
            val daysIndex = getColumnIndexOrThrow(statement, "days")
            val startTimeIndex = getColumnIndexOrThrow(statement, "startTime")
            val endTimeIndex = getColumnIndexOrThrow(statement, "endTime")
            val rejectTypeIndex = getColumnIndexOrThrow(statement, "rejectType")
            val rejectMessageIndex = getColumnIndexOrThrow(statement, "rejectMessage")
            val volumeIndex = getColumnIndexOrThrow(statement, "volume")
            val ringtoneUriIndex = getColumnIndexOrThrow(statement, "ringtoneUri")
            val vibrateCallsIndex = getColumnIndexOrThrow(statement, "vibrateCalls")
            val iconIdIndex = getColumnIndexOrThrow(statement, "iconId")
            val callProfileBuilder: CallProfileBuilder?
            if (statement.step()) {
                // Integer columns are read as Long and narrowed with toInt, which keeps the low 32
                // bits: a stored 4294967297 becomes 1.
                val id = statement.getLong(idIndex).toInt()
                val name = if (statement.isNull(nameIndex)) null else statement.getText(nameIndex)
                val minutes = statement.getLong(minutesIndex).toInt()
                val time = statement.getLong(timeIndex)
                val action = if (statement.isNull(actionIndex)) null else statement.getText(actionIndex)
                val message = if (statement.isNull(messageIndex)) null else statement.getText(messageIndex)
                // Any nonzero value reads as true, so 1 and 2 are both active; NULL reads as 0 and
                // therefore as false.
                val active = statement.getLong(activeIndex).toInt() != 0
                val timeType = if (statement.isNull(timeTypeIndex)) null else statement.getText(timeTypeIndex)
                val days = if (statement.isNull(daysIndex)) null else statement.getText(daysIndex)
                // startTime and endTime keep NULL as a null Long, unlike time, minutes and volume,
                // which read NULL as 0.
                val startTime = if (statement.isNull(startTimeIndex)) null else statement.getLong(startTimeIndex)
                val endTime = if (statement.isNull(endTimeIndex)) null else statement.getLong(endTimeIndex)
                val rejectType = if (statement.isNull(rejectTypeIndex)) null else statement.getText(rejectTypeIndex)
                val rejectMessage = if (statement.isNull(rejectMessageIndex)) null else statement.getText(rejectMessageIndex)
                val volume = statement.getLong(volumeIndex).toInt()
                val ringtoneUri = if (statement.isNull(ringtoneUriIndex)) null else statement.getText(ringtoneUriIndex)
                // Follows the same nonzero rule as active.
                val vibrateCalls = statement.getLong(vibrateCallsIndex).toInt() != 0
                val iconId = statement.getLong(iconIdIndex).toInt()
                // These seventeen positional arguments must match the order of the
                // CallProfileBuilder constructor exactly.
                callProfileBuilder = CallProfileBuilder(
                    id, name, minutes, time, action, message, active, timeType, days, startTime,
                    endTime, rejectType, rejectMessage, volume, ringtoneUri, vibrateCalls, iconId
                )
            } else {
                // No active profile gives null, so callers must handle its absence.
                callProfileBuilder = null
            }
            return callProfileBuilder
        } finally {
            // Closes the statement after the return value is computed, or when reading throws.
            statement.close()
        }
    }
}
