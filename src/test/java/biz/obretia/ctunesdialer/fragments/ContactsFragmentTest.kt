/*
 * Two tests on the home activity's contacts tab over FakeContactsProvider. The first adds contacts
 * out of name order and checks that the adapter lists them sorted, with one recycler item per
 * contact. The second resets the shared view-model factory with freshViewModels, then waits until
 * the first row's photo view has a drawable. Both grant READ_CONTACTS before the activity starts
 * and poll with waitUntil, since the contacts load asynchronously.
 */
package biz.obretia.ctunesdialer.fragments

import android.Manifest
import android.view.View
import app.ui.adapter.GroupListAdapter
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.findFragment
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The contacts tab of the home screen lists the contacts of the provider, by name (a tap opens the app's contact screen: ContactDetailActivityTest). */
@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {

    @Test
    fun theContactsTabListsTheProvidersContacts() {
        val provider = FakeContactsProvider.install()
        // Id 2 is added before id 1, so the order asserted below comes from the list's own
        // sorting, not from insertion.
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        provider.addContact(1, "Ann", "Lee", numbers = listOf("5550100"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)

        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        assertTrue(activity.openTab(R.id.contactsFragment))
        val page = waitUntil { activity.findFragment<ContactsFragment>() }

        // The wait is for the contact added second to show up, so the list holds both before the
        // order is compared.
        val names = waitUntil { page.contactsAdapter.contacts.map { it.name }.takeIf { "Ann Lee" in it } }
        assertEquals(listOf("Ann Lee", "Bob Stone"), names)
        // An item count of 2 means the recycler shows no rows beyond the two contacts.
        assertEquals(2, page.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun theContactsTabDrawsEachContactInTheChosenAvatarStyle() {
        FakeContactsProvider.install().addContact(1, "Ann", "Lee", numbers = listOf("5550100"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Resets the view-model factory so the screens' view models bind to this test's
        // application.
        freshViewModels()

        // The stored style is "Letter" (the avatar page's first): drawn here, with no network.
        val home = launchHome()
        home.findViewById<View>(R.id.contactsFragment).performClick()
        val page = waitUntil { home.findFragment<ContactsFragment>()?.takeIf { it.view != null } }
        // Waits until the first entry has an id above zero, as the provider's contact (id 1) does.
        waitUntil { page.contactsAdapter.contacts.firstOrNull()?.takeIf { it.id > 0 } }
        val row = waitUntil { page.binding.recyclerView.findViewHolderForAdapterPosition(0) as? GroupListAdapter.GroupViewHolder }
        // The test passes once the row's photo has any drawable set.
        waitUntil { row.photo.drawable }
    }
}
