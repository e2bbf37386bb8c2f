/*
 * Implements DownloadFileDao on a RoomDatabase. Each write builds a connection callback and passes
 * it to performSuspending with the flags false, true. getAll runs GetAllDownloadFilesAction
 * through performBlocking with true, false and casts the list it returns. The ignore-on-conflict
 * insert adapter is built once and kept as a field. The insert callback receives this DAO along
 * with the files.
 */
package app.callbacks4;

import androidx.room.RoomDatabase;
import app.data.RoomDatabaseUtilsKt;
import kotlin.coroutines.Continuation;
import download.DownloadFile;
import kotlin.Unit;

import java.util.List;

public final class DownloadFileDaoImpl implements DownloadFileDao {
    public final RoomDatabase __db;
    public final DownloadFileInsertAdapter __insertAdapterOfDownloadFile;

    public DownloadFileDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDownloadFile = new DownloadFileInsertAdapter();
    }

    @Override
    public final Object insertAll(List<DownloadFile> files, Continuation<? super Unit> continuation) {
        ContactIntentCallback _call = new ContactIntentCallback(0, this, files);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        // Mode 0 selects the branch of ClearDownloadFilesAction that deletes every row.
        ClearDownloadFilesAction _call = new ClearDownloadFilesAction(0);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object deleteById(int i, Continuation<? super Unit> continuation) {
        // The id goes to the callback unchanged; a missing id simply deletes nothing.
        DeleteDownloadFileByIdAction _call = new DeleteDownloadFileByIdAction(i);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final List<DownloadFile> getAll() {
        GetAllDownloadFilesAction _call = new GetAllDownloadFilesAction();
        // getAll blocks the caller instead of suspending, and the raw List cast is unchecked.
        return (List) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }
}
