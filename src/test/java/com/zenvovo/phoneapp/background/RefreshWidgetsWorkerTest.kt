/*
 * Puts a one-contact provider in place of the phone's contacts, places contact widget 5 and stores
 * its record through the app's widget repository, then runs RefreshWidgetsWorker on a fresh
 * WorkManager and polls until it succeeds. The result is read from the views that the shadow
 * AppWidgetManager holds for widget 5. Permission, provider, bound widget and stored record all
 * have to exist before the work is enqueued, because the worker reads them while it runs.
 */
package com.zenvovo.phoneapp.background

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.widget.TextView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.di.AppComponent
import app.di.ComponentBase
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppWidget
import com.zenvovo.phoneapp.ui.widget.ContactAppWidget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The widget refresh redraws each placed contact widget with its contact's name and number. */
@RunWith(RobolectricTestRunner::class)
class RefreshWidgetsWorkerTest {

    /** The phone's contacts: Ann Lee (contact 7) is the one every lookup finds. */
    class Contacts : ContentProvider() {
        /**
         * Column name to value for the single row; data2 and data3 are StructuredName's given and
         * family name columns, and any column missing from the map is filled with null.
         */
        private val values = mapOf(
            "_id" to 7, "raw_contact_id" to 7, "contact_id" to 7,
            "mimetype" to StructuredName.CONTENT_ITEM_TYPE, "data2" to "Ann", "data3" to "Lee",
        )
        override fun onCreate() = true
        /**
         * The cursor takes the caller's projection, or only _id when none is given, so each query
         * gets exactly the columns it asked for: a projection of display_name and data2 gives the
         * row null, "Ann".
         */
        override fun query(uri: Uri, projection: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(projection ?: arrayOf("_id")).apply {
                // Queries whose first path segment is groups get an empty cursor; every other URI
                // gets the one row.
                if (uri.pathSegments.firstOrNull() != "groups") addRow(columnNames.map { values[it] })
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are ignored: insert gives null, delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun theRefreshShowsTheWidgetsContact() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registered under ContactsContract.AUTHORITY, so the app's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Binding id 5 to ContactAppWidget makes it a placed widget of that provider.
        widgets.bindAppWidgetId(5, ComponentName(app, ContactAppWidget::class.java))
        val repo = (ComponentBase.from(app) as AppComponent).appWidgetRepository.get()
        // The record ties widget 5 to the number and the kind "contact"; insert is suspending,
        // hence runBlocking.
        runBlocking { repo.insert(AppWidget(5, "+15550100", "contact")) }

        // WorkManager is a process-wide singleton: an earlier test's instance belongs to its own app.
        for (field in listOf("sDelegatedInstance", "sDefaultInstance")) ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, field, null)
        val request = OneTimeWorkRequest.from(RefreshWidgetsWorker::class.java)
        val work = WorkManager.getInstance(app)
        work.enqueue(request)
        val end = System.currentTimeMillis() + 10_000
        // Each round drains the main looper for work posted there and sleeps 20 ms; after ten
        // seconds check throws with the last state, including when the work ends FAILED.
        while (work.getWorkInfoById(request.id).get()?.state != WorkInfo.State.SUCCEEDED) {
            check(System.currentTimeMillis() < end) { "not refreshed: ${work.getWorkInfoById(request.id).get()?.state}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The view shown is built from the last RemoteViews pushed for widget 5.
        val view = widgets.getViewFor(5)
        // The given and family names from the provider row, joined by a space.
        assertEquals("Ann Lee", view.findViewById<TextView>(R.id.widget_contact_name).text.toString())
        assertEquals("+15550100", view.findViewById<TextView>(R.id.widget_contact_number).text.toString())
    }
}
