/*
 * Redraws every stored app widget as background work. It reads all widgets from the repository and
 * passes each id to WidgetUpdater along with the widget manager, the contacts helper and the
 * repository. It runs on the default dispatcher instead of the IO one.
 */
package com.zenvovo.phoneapp.background

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.contacts.ContactsHelper
import com.zenvovo.phoneapp.data.repo.AppWidgetRepository
import coroutines.IoDispatcherHolder
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import widgets.WidgetUpdater
import kotlinx.coroutines.withContext

@HiltWorker
class RefreshWidgetsWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters,
    private val appWidgetRepository: AppWidgetRepository,
    private val appWidgetManager: AppWidgetManager,
    private val contactsHelper: ContactsHelper
) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(IoDispatcherHolder.default) {
        try {
            val allWidgets = appWidgetRepository.getAllWidgets()
            allWidgets.forEach { widget ->
                WidgetUpdater.updateWidget(
                    context,
                    appWidgetManager,
                    widget.appWidgetId,
                    contactsHelper,
                    appWidgetRepository
                )
            }
            // Success is returned only if every widget was updated.
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception stops the loop, so the widgets after the one that failed are not
            // redrawn, and the work is reported as failed.
            Result.failure()
        }
    }
}
