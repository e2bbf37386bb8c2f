/*
 * A Room query callback that takes the SQLiteConnection as its only argument, runs one DELETE over
 * callscreenconfig and returns Unit.
 */
package app.callbacks4;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Empties the CallScreenConfig table (CallScreenConfigDao.deleteAll). */
public final class DeleteAllCallScreenConfigsAction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("DELETE FROM callscreenconfig");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            // The statement is closed even when step throws.
            _stmt.close();
        }
    }
}
