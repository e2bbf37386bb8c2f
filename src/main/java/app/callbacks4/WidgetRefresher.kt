package app.callbacks4

import androidx.room.EntityDeleteOrUpdateAdapter
import com.zenvovo.phoneapp.data.model.AppWidget

/** The widget table's DAO as the widget-update callbacks name it. */
typealias WidgetRefresher = AppWidgetDaoImpl

/** The adapter that writes a changed widget row (UPDATE by appWidgetId). */
val AppWidgetDaoImpl.updater: EntityDeleteOrUpdateAdapter<AppWidget>
    get() = __updateAdapterOfAppWidget
