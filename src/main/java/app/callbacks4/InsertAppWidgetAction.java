/*
 * A connection callback that inserts one AppWidget through the DAO's shared insert adapter on the
 * given connection and finishes with Unit. Conflict handling comes from that adapter's statement.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AppWidget;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.sqlite.SQLiteConnection;

public final class InsertAppWidgetAction implements Function1 {
    public final AppWidgetDaoImpl dao;
    public final AppWidget widget;

    public InsertAppWidgetAction(AppWidgetDaoImpl dao, AppWidget widget) {
        this.dao = dao;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection _connection = (SQLiteConnection) obj;
        this.dao.__insertAdapterOfAppWidget.insert(_connection, this.widget);
        return Unit.INSTANCE;
    }
}
