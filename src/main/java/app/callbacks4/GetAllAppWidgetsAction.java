/*
 * A connection callback that reads every row of app_widget into a new list with one AppWidget per
 * row, in the order SQLite returns them. An empty table gives an empty list, not null.
 */
package app.callbacks4;

import app.data.ColumnIndexResolver;
import com.zenvovo.phoneapp.data.model.AppWidget;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

public final class GetAllAppWidgetsAction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("SELECT * FROM app_widget");
            ArrayList<AppWidget> _result;
            try {
                // Column positions are looked up by name once, before the loop, and reused for
                // every row, so SELECT * does not depend on the table's column order.
                int appWidgetId_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "appWidgetId");
                int data_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "data");
                int type_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "type");
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    // appWidgetId is read as a long and narrowed to int. data and type check
                    // isNull first, so a NULL column becomes a Java null.
                    int appWidgetId_TMP = (int) _stmt.getLong(appWidgetId_column);
                    String data_TMP = _stmt.isNull(data_column) ? null : _stmt.getText(data_column);
                    String type_TMP = _stmt.isNull(type_column) ? null : _stmt.getText(type_column);
                    _result.add(new AppWidget(appWidgetId_TMP, data_TMP, type_TMP));
                }
            } finally {
                // Closing in finally releases the statement even when a row read throws; the list
                // is returned only after that.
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
