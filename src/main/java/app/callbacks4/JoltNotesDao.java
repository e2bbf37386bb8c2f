package app.callbacks4;

import androidx.lifecycle.LiveData;
import coroutines.Continuation2;
import lanmenia.Unit;
import notes.JoltNote;

import java.util.List;

/**
 * getAllSync and observeAll return directly. Every other method delivers its result through the
 * continuation, with insertAndGetId delivering a Long.
 */
public interface JoltNotesDao {
    Object insert(JoltNote joltNote, Continuation2<? super Unit> continuation);

    Object insertAndGetId(JoltNote joltNote, Continuation2<? super Long> continuation);

    Object update(JoltNote joltNote, Continuation2<? super Unit> continuation);

    Object updateAll(List<JoltNote> list, Continuation2<? super Unit> continuation);

    Object deleteAll(List<JoltNote> list, Continuation2<? super Unit> continuation);

    Object getById(long j, Continuation2<? super JoltNote> continuation);

    Object getAll(Continuation2<? super List<JoltNote>> continuation);

    List<JoltNote> getAllSync();

    Object getByQuery(String str, Continuation2<? super List<JoltNote>> continuation);

    LiveData<List<JoltNote>> observeAll();
}
