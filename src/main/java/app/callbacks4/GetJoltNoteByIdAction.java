/*
 * A connection callback that fetches one row of jolt_notes_table by id and builds a JoltNote from
 * its thirteen columns, or returns null when no row matches. The calls column is stored as text
 * and is turned into a list by CallerInfoConverter before the note is built. Each column position
 * is resolved by name, so the constructor arguments do not depend on the table's column order.
 */
package app.callbacks4;

import app.data.ColumnIndexResolver;
import com.zenvovo.phoneapp.data.room.typeconverter.CallerInfoConverter;
import kotlin.jvm.functions.Function1;
import app.notes.JoltNote;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

public final class GetJoltNoteByIdAction implements Function1 {
    public final NotesDao dao;
    public final long id;

    public GetJoltNoteByIdAction(NotesDao dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // The id field is already a long, so it binds directly with no widening.
            long id = this.id;
            SQLiteConnection _connection = (SQLiteConnection) obj;
            SQLiteStatement _stmt = _connection.prepare("SELECT * FROM jolt_notes_table where id =?");
            JoltNote _result;
            try {
                _stmt.bindLong(1, id);
                // All thirteen positions are resolved once, before stepping; each name must match
                // a column that SELECT * returns.
                int id_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "id");
                int title_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "title");
                int note_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "note");
                int notesFrom_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "notesFrom");
                int reminderTimeMillis_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "reminderTimeMillis");
                int reminderType_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "reminderType");
                int reminderValue_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "reminderValue");
                int calls_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "calls");
                int callType_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "callType");
                int callTimeInMillis_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "callTimeInMillis");
                int createdOn_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "createdOn");
                int updatedOn_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "updatedOn");
                int notified_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "notified");
                // _result stays null unless step finds a row, so a missing id returns null rather
                // than throwing.
                _result = null;
                // step is called once, so at most one row is read even if several share the id.
                if (_stmt.step()) {
                    long noteId = _stmt.getLong(id_column);
                    // Text columns check isNull first so that a NULL becomes a Java null instead
                    // of being read as text.
                    String title = _stmt.isNull(title_column) ? null : _stmt.getText(title_column);
                    String note = _stmt.isNull(note_column) ? null : _stmt.getText(note_column);
                    String notesFrom = _stmt.isNull(notesFrom_column) ? null : _stmt.getText(notesFrom_column);
                    // reminderTimeMillis and the other long columns are read with getLong and have
                    // no null branch.
                    long reminderTimeMillis = _stmt.getLong(reminderTimeMillis_column);
                    String reminderType = _stmt.isNull(reminderType_column) ? null : _stmt.getText(reminderType_column);
                    String reminderValue = _stmt.isNull(reminderValue_column) ? null : _stmt.getText(reminderValue_column);
                    String calls = _stmt.isNull(calls_column) ? null : _stmt.getText(calls_column);
                    // The raw calls text, which may be null, goes to
                    // CallerInfoConverter.parseCallerInfoList; that method decides what a null or
                    // malformed value yields.
                    List callerInfoList = CallerInfoConverter.parseCallerInfoList(calls);
                    // callType is stored as an integer and narrowed from long to int.
                    int callType = (int) _stmt.getLong(callType_column);
                    long callTimeInMillis = _stmt.getLong(callTimeInMillis_column);
                    long createdOn = _stmt.getLong(createdOn_column);
                    long updatedOn = _stmt.getLong(updatedOn_column);
                    // notified is stored as an integer flag: 0 reads as false and any other value
                    // as true, so both 1 and 2 give true.
                    boolean notified = (int) _stmt.getLong(notified_column) != 0;
                    // The arguments follow the constructor's order. noteId comes from the row
                    // itself, not from the bound id.
                    _result = new JoltNote(noteId, title, note, notesFrom, reminderTimeMillis, reminderType, reminderValue, callerInfoList, callType, callTimeInMillis, createdOn, updatedOn, notified);
                }
            } finally {
                // finally closes the statement before _result is returned, including when no row
                // matched.
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
