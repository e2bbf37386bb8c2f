/*
 * Binds a DownloadFile into INSERT OR IGNORE over four columns, reading its public fields
 * directly. A row that conflicts with a stored one is skipped and the stored values are kept.
 */
package app.callbacks4;

import androidx.room.EntityInsertAdapter;
import download.DownloadFile;
import androidx.sqlite.SQLiteStatement;

public final class DownloadFileInsertAdapter extends EntityInsertAdapter {
    public DownloadFileInsertAdapter() {
        super();
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `DownloadFile` (`url`,`path`,`downloadAttempt`,`id`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object o) {
        DownloadFile downloadFile = (DownloadFile) o;
        // url and path are read once into locals so that the null check and the bind see the same
        // value; a null binds SQL NULL.
        String url = downloadFile.url;
        if (url == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindText(1, url);
        }
        String path = downloadFile.path;
        if (path == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindText(2, path);
        }
        // downloadAttempt and id are bound with bindLong and have no null branch, at positions 3
        // and 4 as in the column list.
        sqlStatement.bindLong(3, downloadFile.downloadAttempt);
        sqlStatement.bindLong(4, downloadFile.id);
    }
}
