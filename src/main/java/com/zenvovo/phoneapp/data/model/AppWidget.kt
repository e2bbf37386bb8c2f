package com.zenvovo.phoneapp.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A home-screen widget placed by the user: one row of `app_widget` (DhunDb version 8 on), keyed by
 * the launcher's appWidgetId; data holds the widget's JSON settings.
 */
@Entity(tableName = "app_widget")
data class AppWidget(
    @PrimaryKey var appWidgetId: Int = 0,
    var data: String? = "",
    var type: String? = "",
)
