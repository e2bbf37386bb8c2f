/*
 * Runs the notes search on the connection it is given and maps each row to a JoltNote. Columns are
 * found by name, so the order of the table's columns does not matter.
 */
package app.callbacks3

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.callbacks4.NotesDao
import app.notes.JoltNote

/**
 * JoltNotesDao.getByQuery: the notes whose title, text or callers contain [query], newest first.
 * The text is bound as a parameter.
 */
class QueryLambda(val dao: NotesDao, val query: String) : (SQLiteConnection) -> List<JoltNote> {
    override fun invoke(connection: SQLiteConnection): List<JoltNote> {
        val statement = connection.prepare(
            "SELECT * FROM jolt_notes_table where title LIKE '%' || ? || '%' or note LIKE '%' || ? || '%' or calls LIKE '%' || ? || '%' order by id desc"
        )
        try {
            // The same text fills the title, note and calls patterns. An unbound placeholder stays
            // null, and a LIKE against null matches no row.
            for (i in 1..3) statement.bindText(i, query)
            val c = listOf(
                "id", "title", "note", "notesFrom", "reminderTimeMillis", "reminderType", "reminderValue", "calls",
                "callType", "callTimeInMillis", "createdOn", "updatedOn", "notified"
            ).map { getColumnIndexOrThrow(statement, it) }
            fun text(index: Int) = if (statement.isNull(index)) null else statement.getText(index)
            val result = ArrayList<JoltNote>()
            while (statement.step()) {
                // The callType value is narrowed from long to Int, and any nonzero notified value
                // reads as true.
                result.add(
                    JoltNote(
                        statement.getLong(c[0]), text(c[1]), text(c[2]), text(c[3]), statement.getLong(c[4]),
                        text(c[5]), text(c[6]), dao.callerInfoConverter.parseCallerInfoList(text(c[7])),
                        statement.getLong(c[8]).toInt(), statement.getLong(c[9]), statement.getLong(c[10]),
                        statement.getLong(c[11]), statement.getLong(c[12]) != 0L
                    )
                )
            }
            return result
        } finally {
            // Closing in finally releases the statement even when a column lookup or the row
            // mapping throws.
            statement.close()
        }
    }
}
