package widgets

import android.Manifest
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.contacts.ContactsHelper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppWidget
import com.zenvovo.phoneapp.data.repo.AppWidgetRepository

/**
 * Draws the contact widgets. A widget's row (`app_widget`) holds the contact's phone number in
 * `data`; the widget shows that contact's name and number and calls it on a tap (dials when the
 * app may not place calls). A widget without a row or a number shows a hint and opens the app.
 */
object WidgetUpdater {

    const val TYPE_CONTACT = "contact"

    /** Redraws the widget [appWidgetId] from its stored row. */
    @JvmStatic
    suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        contactsHelper: ContactsHelper,
        appWidgetRepository: AppWidgetRepository,
    ) {
        val widget: AppWidget? = try {
            appWidgetRepository.getWidgetById(appWidgetId)
        } catch (e: Exception) {
            null
        }
        appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId, widget?.data, contactsHelper))
    }

    /** Stores [number] as the contact of widget [appWidgetId] and draws it. */
    @JvmStatic
    suspend fun assignContact(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        number: String,
        contactsHelper: ContactsHelper,
        appWidgetRepository: AppWidgetRepository,
    ) {
        appWidgetRepository.insert(AppWidget(appWidgetId, number, TYPE_CONTACT))
        updateWidget(context, appWidgetManager, appWidgetId, contactsHelper, appWidgetRepository)
    }

    @JvmStatic
    fun buildViews(context: Context, appWidgetId: Int, number: String?, contactsHelper: ContactsHelper): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_contact)
        if (number.isNullOrBlank()) {
            views.setTextViewText(R.id.widget_contact_name, context.getString(R.string.contact_widget_empty))
            views.setTextViewText(R.id.widget_contact_number, "")
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
                views.setOnClickPendingIntent(R.id.widget_contact_root, pendingActivity(context, appWidgetId, launch))
            }
            return views
        }
        val contact = try {
            contactsHelper.getContactByNumber(number)
        } catch (e: Exception) {
            null
        }
        views.setTextViewText(R.id.widget_contact_name, contact?.getNameToDisplay()?.takeIf { it.isNotBlank() } ?: number)
        views.setTextViewText(R.id.widget_contact_number, if (contact != null) number else "")
        contact?.photoUri?.takeIf { it.isNotEmpty() }?.let { views.setImageViewUri(R.id.widget_contact_photo, Uri.parse(it)) }
        val canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        val call = Intent(if (canCall) Intent.ACTION_CALL else Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        views.setOnClickPendingIntent(R.id.widget_contact_root, pendingActivity(context, appWidgetId, call))
        return views
    }

    private fun pendingActivity(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
