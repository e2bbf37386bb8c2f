/*
 * A connection callback that reads every row of downloadfile into a new list of DownloadFile, one
 * per row. An empty table gives an empty list, not null.
 */
package app.callbacks4;

import app.data.ColumnIndexResolver;
import download.DownloadFile;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

public final class GetAllDownloadFilesAction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("SELECT * FROM downloadfile");
            ArrayList<DownloadFile> _result;
            try {
                // All four column positions are found by name before stepping, so the loop works
                // whatever order SELECT * returns.
                int url_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "url");
                int path_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "path");
                int downloadAttempt_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "downloadAttempt");
                int id_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "id");
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    // The text columns check isNull so that NULL maps to null; the two numeric
                    // columns are read as long and narrowed to int.
                    String url = _stmt.isNull(url_column) ? null : _stmt.getText(url_column);
                    String path = _stmt.isNull(path_column) ? null : _stmt.getText(path_column);
                    int downloadAttempt = (int) _stmt.getLong(downloadAttempt_column);
                    int id = (int) _stmt.getLong(id_column);
                    // The constructor takes downloadAttempt and id before url and path, unlike the
                    // column order, so the arguments are reordered here. Swapping them would still
                    // compile but would mix up the fields.
                    _result.add(new DownloadFile(downloadAttempt, id, url, path));
                }
            } finally {
                // The statement is closed in finally, so a failure in the loop still releases it.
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
