/*
 * A connection callback that deletes the downloadfile row whose id matches and finishes with Unit;
 * DownloadFileDaoImpl.deleteById builds it with the caller's id.
 */
package app.callbacks4;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DeleteDownloadFileByIdAction implements Function1 {
    public final int id;

    public DeleteDownloadFileByIdAction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int id = this.id;
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("DELETE FROM downloadfile where id =?");
            // Widening int to long keeps every value; for example, id 7 binds as 7L.
            long idValue = id;
            try {
                _stmt.bindLong(1, idValue);
                // A missing id deletes nothing without error. The statement closes in finally even
                // if binding or stepping throws.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
