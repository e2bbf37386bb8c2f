package app.callbacks4;

import coroutines.Continuation2;
import download.DownloadFile;
import lanmenia.Unit;

import java.util.List;

/**
 * getAll returns directly; the other methods deliver their result through the continuation.
 */
public interface DownloadFileDao {
    Object deleteAll(Continuation2<? super Unit> continuation);

    List<DownloadFile> getAll();

    Object insertAll(List<DownloadFile> list, Continuation2<? super Unit> continuation);

    Object deleteById(int i, Continuation2<? super Unit> continuation);
}
