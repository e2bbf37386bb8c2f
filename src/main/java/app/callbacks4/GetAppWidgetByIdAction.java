/*
 * A connection callback that looks up one app_widget row by appWidgetId. It finishes with an
 * AppWidget, or with null when no row matches.
 */
package app.callbacks4;

import app.data.ColumnIndexResolver;
import com.zenvovo.phoneapp.data.model.AppWidget;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class GetAppWidgetByIdAction implements Function1 {
    public final int appWidgetId;

    public GetAppWidgetByIdAction(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int appWidgetId = this.appWidgetId;
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("SELECT * FROM app_widget WHERE appWidgetId = ?");
            // The int id widens to long for bindLong; for example, widget 7 binds as 7L.
            long idValue = appWidgetId;
            AppWidget _result;
            try {
                _stmt.bindLong(1, idValue);
                // Column positions are resolved by name before the single step, so the read does
                // not depend on the table's column order.
                int appWidgetId_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "appWidgetId");
                int data_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "data");
                int type_column = ColumnIndexResolver.getColumnIndexOrThrow(_stmt, "type");
                // _result starts as null so that an empty result returns null. step is called only
                // once, so at most the first matching row is read.
                _result = null;
                if (_stmt.step()) {
                    // The id is narrowed back from long to int. data and type become null when
                    // their columns are NULL.
                    int appWidgetId_TMP = (int) _stmt.getLong(appWidgetId_column);
                    String data_TMP = _stmt.isNull(data_column) ? null : _stmt.getText(data_column);
                    String type_TMP = _stmt.isNull(type_column) ? null : _stmt.getText(type_column);
                    _result = new AppWidget(appWidgetId_TMP, data_TMP, type_TMP);
                }
            } finally {
                // finally closes the statement before the result is returned, including on the
                // path with no match.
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
