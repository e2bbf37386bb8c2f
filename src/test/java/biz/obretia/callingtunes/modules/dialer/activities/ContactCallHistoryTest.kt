package biz.obretia.callingtunes.modules.dialer.activities

import android.Manifest
import android.content.Intent
import android.provider.CallLog.Calls
import biz.obretia.ctunesdialer.fragments.logCalls
import biz.obretia.ctunesdialer.fragments.waitUntil
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import contacts.testing.FakeContactsProvider
import models.CallItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A contact's call history, opened from the contact's detail screen, lists the calls of the contact's numbers only. */
@RunWith(RobolectricTestRunner::class)
class ContactCallHistoryTest {

    @Test
    fun listsOnlyTheContactsCalls() {
        FakeContactsProvider.install().addContact(5, "Ann", "Lee", numbers = listOf("5550100", "5550199"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        logCalls("5550100" to Calls.OUTGOING_TYPE, "5550202" to Calls.INCOMING_TYPE, "5550199" to Calls.MISSED_TYPE)
        val detail = Robolectric.buildActivity(ContactDetailActivity::class.java, Intent().putExtra("CONTACT_ID", 5)).setup().get()
        waitUntil("the contact shown") { detail.contact != null }

        detail.binding.viewAllCallLogs.performClick()
        val history = Robolectric.buildActivity(ContactCallHistory::class.java, shadowOf(detail).nextStartedActivity).setup().get()

        waitUntil("the contact's two calls") {
            history.helper.currentList.map { (it as CallItem).number } == listOf("5550199", "5550100")
        }
    }
}
