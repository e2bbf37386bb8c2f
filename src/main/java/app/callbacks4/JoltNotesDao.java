/*
 * Declares the data access for JoltNote records. Single and bulk insert, update and delete suspend
 * through a Continuation. insertAndGetId finishes with a Long, getById takes a long id, and
 * getByQuery takes a string. getAllSync returns the list directly, and observeAll returns LiveData
 * of the whole list.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.notes.JoltNote;

import java.util.List;

public interface JoltNotesDao {
    Object insert(JoltNote joltNote, Continuation<? super Unit> continuation);

    Object insertAndGetId(JoltNote joltNote, Continuation<? super Long> continuation);

    Object update(JoltNote joltNote, Continuation<? super Unit> continuation);

    Object updateAll(List<JoltNote> list, Continuation<? super Unit> continuation);

    Object deleteAll(List<JoltNote> list, Continuation<? super Unit> continuation);

    Object delete(JoltNote joltNote, Continuation<? super Unit> continuation);

    Object insertAll(List<JoltNote> list, Continuation<? super Unit> continuation);

    Object getById(long j, Continuation<? super JoltNote> continuation);

    Object getAll(Continuation<? super List<JoltNote>> continuation);

    List<JoltNote> getAllSync();

    Object getByQuery(String str, Continuation<? super List<JoltNote>> continuation);

    LiveData<List<JoltNote>> observeAll();
}
