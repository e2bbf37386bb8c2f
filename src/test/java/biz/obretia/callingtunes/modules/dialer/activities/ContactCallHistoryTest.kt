/*
 * Checks that a contact's call history lists only calls to that contact's numbers. A contact with
 * two numbers is installed and three calls are logged, one of them to a number outside the
 * contact. The test opens the contact's detail screen through the contacts tab and follows its
 * view-all link. It then deletes the top call and checks both the list and the call log.
 */
package biz.obretia.callingtunes.modules.dialer.activities

import android.Manifest
import android.provider.CallLog.Calls
import androidx.appcompat.app.AlertDialog
import biz.obretia.ctunesdialer.fragments.logCalls
import biz.obretia.ctunesdialer.fragments.loggedNumbers
import biz.obretia.ctunesdialer.fragments.waitUntil
import com.zenvovo.phoneapp.openContactFromTab
import contacts.testing.FakeContactsProvider
import models.CallItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A contact's call history, opened from the contact's detail screen: the calls of the contact's numbers only, one deleted. */
@RunWith(RobolectricTestRunner::class)
class ContactCallHistoryTest {

    @Test
    fun listsOnlyTheContactsCallsAndDeletesOne() {
        // Two numbers for one contact; the history must gather calls from both.
        FakeContactsProvider.install().addContact(5, "Ann", "Lee", numbers = listOf("5550100", "5550199"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // The middle call goes to a number outside the contact and must not appear.
        logCalls("5550100" to Calls.OUTGOING_TYPE, "5550202" to Calls.INCOMING_TYPE, "5550199" to Calls.MISSED_TYPE)
        val detail = openContactFromTab()
        // Waits for the contact to load, since the link needs it.
        waitUntil("the contact shown") { detail.contact != null }

        detail.binding.viewAllCallLogs.performClick()
        val history = Robolectric.buildActivity(ContactCallHistory::class.java, shadowOf(detail).nextStartedActivity).setup().get()

        fun shown() = history.helper.currentList.map { (it as CallItem).number }
        // Expected newest first: the missed call, logged last, precedes the outgoing one.
        waitUntil("the contact's two calls") { shown() == listOf("5550199", "5550100") }

        val rows = history.binding.list
        // Manual measure and layout so holders are bound before the long press.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The call log must keep the unrelated number's call and lose only the contact's newest
        // one.
        waitUntil("the newest call deleted") { shown() == listOf("5550100") && loggedNumbers() == listOf("5550100", "5550202") }
    }
}
