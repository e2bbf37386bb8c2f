/*
 * Declares the suspending operations on stored AppWidget records: insert, update, read all, and
 * read or delete a single record by an int id, each finishing through a Continuation.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AppWidget;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface AppWidgetDao {
    Object insert(AppWidget appWidget, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<AppWidget>> continuation);

    Object getById(int i, Continuation<? super AppWidget> continuation);

    Object update(AppWidget appWidget, Continuation<? super Unit> continuation);

    Object deleteById(int i, Continuation<? super Unit> continuation);
}
