/*
 * A connection callback that deletes the app_widget row matching the given appWidgetId and
 * finishes with Unit. Failures pass through unchanged.
 */
package app.callbacks4;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DeleteAppWidgetByIdAction implements Function1 {
    public final int appWidgetId;

    public DeleteAppWidgetByIdAction(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int appWidgetId = this.appWidgetId;
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("DELETE FROM app_widget WHERE appWidgetId = ?");
            // The int widens to long without loss for bindLong; for example, id 42 binds as 42L.
            long idValue = appWidgetId;
            try {
                _stmt.bindLong(1, idValue);
                // An id with no matching row deletes nothing and raises no error; finally still
                // closes the statement.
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
