/*
 * Declares access to stored DownloadFile rows. getAll returns its list directly, while insertAll,
 * deleteAll and deleteById suspend through a Continuation.
 */
package app.callbacks4;

import kotlin.coroutines.Continuation;
import download.DownloadFile;
import kotlin.Unit;

import java.util.List;

public interface DownloadFileDao {
    Object deleteAll(Continuation<? super Unit> continuation);

    List<DownloadFile> getAll();

    Object insertAll(List<DownloadFile> list, Continuation<? super Unit> continuation);

    Object deleteById(int i, Continuation<? super Unit> continuation);
}
