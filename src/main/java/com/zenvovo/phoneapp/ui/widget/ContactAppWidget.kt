/*
 * Redraws each contact widget through WidgetUpdater on update and deletes each removed widget's
 * stored row on deletion, both on a shared IO coroutine scope, with goAsync keeping the broadcast
 * alive until finish.
 */
package com.zenvovo.phoneapp.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.contacts.ContactsHelper
import app.di.ComponentBase
import com.zenvovo.phoneapp.data.repo.AppWidgetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import widgets.WidgetUpdater

/**
 * The home-screen widget that calls one contact (see [WidgetUpdater]). The app's component
 * injects [contactsHelper] and [appWidgetRepo] on each broadcast (AppComponent.injectContactAppWidget).
 */
class ContactAppWidget : AppWidgetProvider() {

    lateinit var contactsHelper: ContactsHelper
    lateinit var appWidgetRepo: AppWidgetRepository

    override fun onReceive(context: Context, intent: Intent) {
        // Must run before super.onReceive, which dispatches to onUpdate or onDeleted, and those
        // read these lateinit fields.
        ComponentBase.from(context).injectContactAppWidget(this)
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        scope.launch {
            try {
                // An exception stops the remaining ids, since the catch wraps the whole loop.
                appWidgetIds.forEach { id ->
                    WidgetUpdater.updateWidget(context, appWidgetManager, id, contactsHelper, appWidgetRepo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even after a failure, so the pending broadcast is always released.
                pending.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val pending = goAsync()
        scope.launch {
            try {
                appWidgetIds.forEach { appWidgetRepo.deleteWidgetById(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        /**
         * SupervisorJob keeps one failed launch from cancelling the shared scope for later
         * broadcasts.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
