/*
 * Passes widget reads and writes to the DAO. Every method except getAllWidgets switches to the IO
 * dispatcher first.
 */
package com.zenvovo.phoneapp.data.repo

import com.zenvovo.phoneapp.data.model.AppWidget
import app.callbacks4.AppWidgetDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppWidgetRepository(private val appWidgetDao: AppWidgetDao) {

    suspend fun getAllWidgets(): List<AppWidget>{
        // There is no dispatcher switch here, so the DAO call runs on whatever dispatcher the
        // caller is using.
        return appWidgetDao.getAll()
    }

    suspend fun getWidgetById(id: Int): AppWidget = withContext(Dispatchers.IO) {
        appWidgetDao.getById(id)
    }

    suspend fun insert(widget: AppWidget): Unit = withContext(Dispatchers.IO) {
        appWidgetDao.insert(widget)
    }

    suspend fun update(widget: AppWidget): Unit = withContext(Dispatchers.IO) {
        appWidgetDao.update(widget)
    }

    suspend fun deleteWidgetById(id: Int): Unit = withContext(Dispatchers.IO) {
        appWidgetDao.deleteById(id)
    }
}
