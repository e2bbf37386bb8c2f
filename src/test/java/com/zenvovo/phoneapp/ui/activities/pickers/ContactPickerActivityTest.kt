/*
 * Places a contact widget through the shadow AppWidgetManager, reads its configure activity from
 * the provider's XML meta-data and runs ContactPickerActivity with that widget id, as a launcher
 * would. The test taps the picker's first row. It then checks that the picker finishes with
 * RESULT_OK and hands back the same id, and that the widget's views show the picked contact's name
 * and number.
 */
package com.zenvovo.phoneapp.ui.activities.pickers

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.widget.ContactAppWidget
import contacts.testing.FakeContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/** A contact widget placed on the launcher: its configure screen picks the contact that the widget then shows. */
@RunWith(RobolectricTestRunner::class)
class ContactPickerActivityTest {

    /**
     * Idles the main looper every 20 ms for up to 10 seconds. check throws IllegalStateException
     * "timed out" when the condition is still false at the end.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPlacedWidgetShowsTheContactPickedForIt() {
        val app = RuntimeEnvironment.getApplication()
        // The fake provider holds this one contact, so row 0 of the picker is Ann Lee.
        FakeContactsProvider.install().addContact(1, "Ann", "Lee", numbers = listOf("5550100"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

        // The launcher places the widget and opens the configure screen that its provider info names.
        val provider = ComponentName(app, ContactAppWidget::class.java)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The id 9 has to travel through the configure intent and the result, and getViewFor reads
        // the widget by that same id.
        widgets.bindAppWidgetId(9, provider)
        val info = app.packageManager.getReceiverInfo(provider, PackageManager.GET_META_DATA)
        val xml = app.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        // Skips to the first start tag, the root element whose attributes describe the provider.
        while (xml.next() != XmlPullParser.START_TAG) continue
        // The configure attribute is in the Android namespace and holds the class name that
        // becomes the component.
        val configure = ComponentName(app, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"))
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9)
        val picker = Robolectric.buildActivity(ContactPickerActivity::class.java, intent).setup().get()

        val list = picker.findViewById<RecyclerView>(R.id.contact_picker_list)
        // The list fills asynchronously, so row 0 may not exist right after setup.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(9, shadowOf(picker).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // Gives the views last pushed for widget 9, which the picker's choice must have updated.
        val view = widgets.getViewFor(9)
        assertEquals("Ann Lee", view.findViewById<TextView>(R.id.widget_contact_name).text.toString())
        assertEquals("5550100", view.findViewById<TextView>(R.id.widget_contact_number).text.toString())
    }
}
