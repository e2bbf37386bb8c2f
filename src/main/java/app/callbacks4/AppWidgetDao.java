package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AppWidget;
import coroutines.Continuation2;
import lanmenia.Unit;

import java.util.List;

/**
 * Widgets are keyed by an int id, and every method delivers its result through the continuation.
 */
public interface AppWidgetDao {
    Object insert(AppWidget appWidget, Continuation2<? super Unit> continuation);

    Object getAll(Continuation2<? super List<AppWidget>> continuation);

    Object getById(int i, Continuation2<? super AppWidget> continuation);

    Object update(AppWidget appWidget, Continuation2<? super Unit> continuation);

    Object deleteById(int i, Continuation2<? super Unit> continuation);
}
