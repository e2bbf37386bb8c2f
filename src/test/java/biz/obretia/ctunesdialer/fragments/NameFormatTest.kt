/*
 * One test switches "pref_name_format" to its second choice through the settings screens, confirms
 * the dialog and checks that confirming starts the app's launcher activity. It then adds a
 * call-log row whose cached name is first name first and launches a new home. The surname-first
 * form is expected in the dial pad's suggestions, then on the recents rows, then in the contacts
 * list. Text is searched across the whole window with findViewsWithText, and each stage is polled
 * with waitUntil.
 */
package biz.obretia.ctunesdialer.fragments

import android.Manifest
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Looper
import android.provider.CallLog
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.adapter.GroupListAdapter
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import contacts.testing.FakeContactsProvider
import contacts.testing.findFragment
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings, Configuration, "Name format": "Start with surname" lists the contacts surname first (dial pad suggestions, recents, contacts), after the restart it asks for. */
@RunWith(RobolectricTestRunner::class)
class NameFormatTest {

    @Test
    fun startWithSurnameListsTheContactsBySurname() {
        val provider = FakeContactsProvider.install()
        // The surnames sort opposite to the first names, so a surname-first list must put the
        // second contact first.
        provider.addContact(1, "Ann", "Zimmer", numbers = listOf("5550100"))
        provider.addContact(2, "Bob", "Adams", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)

        val settings = openSettings(launchHome())
        tapSetting(settings, ConfigurationFragment::class.java.name)
        tapSetting(settings, "pref_name_format")
        val formats = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Position 1 is the second format in the dialog's list; its row view is taken from the
        // list's own adapter.
        formats.performItemClick(formats.adapter.getView(1, null, formats), 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The restart opens the app again from its launcher intent.
        val restart = shadowOf(settings).nextStartedActivity
        // The restart counts as the launcher's start only if its component matches the launcher
        // intent's component.
        assertEquals(settings.packageManager.getLaunchIntentForPackage(settings.packageName)!!.component, restart.component)

        // The phone's log keeps the caller's name as it was cached, first name first.
        logCalls()
        // A direct insert sets a cached name on the row, which logCalls leaves empty.
        RuntimeEnvironment.getApplication().contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put("number", "5550100"); put("name", "Ann Zimmer"); put("photo_uri", ""); put("duration", 30); put("type", CallLog.Calls.INCOMING_TYPE)
            put("date", System.currentTimeMillis()); put("subscription_id", ""); put("features", 0)
        })
        val home = launchHome()
        // Before the contacts tab is opened: the dial pad's suggestions for a typed 5, then the recents rows.
        fun shown() = ArrayList<View>().also { home.window.decorView.findViewsWithText(it, "Zimmer, Ann", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        val key = home.findViewById<View>(R.id.dialpad_5_holder)
        // One tap on key 5, which is the first digit of the contact's number.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { key.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        waitUntil("the suggestion surname first", ::shown)
        home.findViewById<View>(R.id.recentLogsFragment).performClick()
        waitUntil("the recents row surname first", ::shown)
        home.findViewById<View>(R.id.contactsFragment).performClick()
        val page = waitUntil { home.findFragment<ContactsFragment>()?.takeIf { it.view != null } }
        // Only entries with an id above zero are kept, and the wait holds until there is at least
        // one.
        val names = waitUntil { page.contactsAdapter.contacts.filter { it.id > 0 }.map { it.name }.takeIf { it.isNotEmpty() } }
        // Surname-first order puts "Adams" before "Zimmer".
        assertEquals(listOf("Adams, Bob", "Zimmer, Ann"), names)
        val row = waitUntil { page.binding.recyclerView.findViewHolderForAdapterPosition(0) as? GroupListAdapter.GroupViewHolder }
        // The bound row shows the same surname-first text as the adapter's data.
        assertEquals("Adams, Bob", row.name.text.toString())
    }
}
