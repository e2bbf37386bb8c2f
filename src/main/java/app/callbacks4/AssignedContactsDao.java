/*
 * Declares the data access methods for assigned-contact rows. Each method that takes a
 * Continuation is a Kotlin suspend function as Java sees it: the result goes to that continuation,
 * and the returned Object is either the result or the coroutine-suspended marker. The three
 * observe methods return LiveData at once and take no continuation. getAllSnapshot returns its
 * List directly, so its caller waits for the read.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import com.zenvovo.phoneapp.data.model.AssignedContacts;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** The DAO that AssignedContactsDaoImpl implements; each suspending method takes its continuation. */
public interface AssignedContactsDao {
    Object insert(AssignedContacts assignedContact, Continuation<? super Unit> $completion);

    Object insertAll(List<AssignedContacts> assignedContacts, Continuation<? super Unit> $completion);

    Object updateAll(List<AssignedContacts> assignedContacts, Continuation<? super Unit> $completion);

    Object deleteAll(List<AssignedContacts> assignedContacts, Continuation<? super Unit> $completion);

    Object getAll(Continuation<? super List<AssignedContacts>> $completion);

    Object getById(long id, Continuation<? super AssignedContacts> $completion);

    Object deleteById(long id, Continuation<? super Unit> $completion);

    Object getByContactName(String contactName, Continuation<? super AssignedContacts> $completion);

    Object getByContactId(String contactId, Continuation<? super AssignedContacts> $completion);

    Object deleteByName(String name, Continuation<? super Unit> $completion);

    Object deleteByContactId(String contactId, Continuation $completion);

    /**
     * The observers take no continuation: the LiveData is handed back at once and delivers the row
     * later to whoever observes it.
     */
    LiveData observeByContactId(String contactId);

    LiveData observeByContactName(String contactName);

    LiveData observeById(long id);

    /**
     * With no continuation, this read runs on the calling thread and only returns once the rows
     * are read.
     */
    List<AssignedContacts> getAllSnapshot();
}
