/*
 * Implements the widget DAO on Room. Each suspend method wraps its work in a small action object
 * and passes it, with the caller's continuation, to performSuspending on the database, then
 * returns whatever that call returns. The two adapters hold the SQL and bindings for writing one
 * AppWidget row. Insert and update hand the DAO and the entity to their actions, while the reads
 * and the delete carry only an id or nothing.
 */
package app.callbacks4;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;
import app.data.RoomDatabaseUtilsKt;
import com.zenvovo.phoneapp.data.model.AppWidget;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Room access to app_widget, keyed by the launcher's appWidgetId. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppWidgetDaoImpl implements AppWidgetDao {
    public final RoomDatabase __db;
    public final EntityInsertAdapter<AppWidget> __insertAdapterOfAppWidget;
    public final EntityDeleteOrUpdateAdapter<AppWidget> __updateAdapterOfAppWidget;

    public AppWidgetDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // A widget placed again under the same id replaces its row.
        this.__insertAdapterOfAppWidget = new EntityInsertAdapter<AppWidget>() {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_widget` (`appWidgetId`,`data`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, AppWidget entity) {
                // Placeholders are 1-based and follow the column list: appWidgetId, data, type.
                statement.bindLong(1, entity.getAppWidgetId());
                bindText(statement, 2, entity.getData());
                bindText(statement, 3, entity.getType());
            }
        };
        this.__updateAdapterOfAppWidget = new EntityDeleteOrUpdateAdapter<AppWidget>() {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation undoes this statement's changes. An id
                // that matches no row changes nothing.
                return "UPDATE OR ABORT `app_widget` SET `appWidgetId` = ?,`data` = ?,`type` = ? WHERE `appWidgetId` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, AppWidget entity) {
                statement.bindLong(1, entity.getAppWidgetId());
                bindText(statement, 2, entity.getData());
                bindText(statement, 3, entity.getType());
                // The fourth placeholder is the WHERE key and reuses the id bound first, so an
                // update rewrites data and type but never moves a row. Widget 7, for example,
                // binds 7, data, type, 7.
                statement.bindLong(4, entity.getAppWidgetId());
            }
        };
    }

    // Both adapters use this so that a null data or type is stored as SQL NULL instead of being
    // handed to bindText.
    static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    @Override
    public Object insert(AppWidget appWidget, Continuation<? super Unit> continuation) {
        return RoomDatabaseUtilsKt.performSuspending(__db, continuation,
                new InsertAppWidgetAction(this, appWidget), false, true);
    }

    @Override
    public Object getAll(Continuation<? super List<AppWidget>> continuation) {
        return RoomDatabaseUtilsKt.performSuspending(__db, continuation, new GetAllAppWidgetsAction(), true, false);
    }

    @Override
    public Object getById(int id, Continuation<? super AppWidget> continuation) {
        return RoomDatabaseUtilsKt.performSuspending(__db, continuation, new GetAppWidgetByIdAction(id), true, false);
    }

    @Override
    public Object update(AppWidget appWidget, Continuation<? super Unit> continuation) {
        return RoomDatabaseUtilsKt.performSuspending(__db, continuation,
                new WidgetProfileAction(0, this, appWidget), false, true);
    }

    @Override
    public Object deleteById(int id, Continuation<? super Unit> continuation) {
        return RoomDatabaseUtilsKt.performSuspending(__db, continuation, new DeleteAppWidgetByIdAction(id), false, true);
    }
}
