/*
 * One test seeds FakeContactsProvider with two contacts, opens the home activity's contacts tab
 * and triggers the toolbar's search item to reach SearchFragment. It types into the search field
 * and reads the results as ContactInfo names from the adapter's current list through found,
 * polling with waitUntil until they appear. Finally it taps a result and checks the activity it
 * starts.
 */
package biz.obretia.callingtunes.modules.dialer.fragments

import android.Manifest
import android.content.Intent
import android.net.Uri
import app.contacts.ContactInfo
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.findFragment
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The contacts page's search item opens the search page; typing there finds a contact by part of
 * its name and by digits of its number, and a tap calls it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @Test
    fun findsAContactByPartOfItsNameAndByDigits() {
        val provider = FakeContactsProvider.install()
        provider.addContact(1, "Ann", "Lee", numbers = listOf("555-0100"))
        provider.addContact(2, "Bob", "Stone", numbers = listOf("555-9999"))
        // The permission is granted before the activity starts, so the first contact read is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)

        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        activity.openTab(R.id.contactsFragment)
        val contacts = waitUntil { activity.findFragment<ContactsFragment>() }
        contacts.binding.toolbarLayout.toolbar.menu.performIdentifierAction(R.id.menu_contacts_search, 0)
        val page = waitUntil { activity.findFragment<SearchFragment>() }
        val input = page.binding.nestedBinding.searchInput
        assertNotNull("the page hides the list under it", page.requireView().background)

        // A lowercase part of one surname must match that contact alone.
        input.setText("lee")
        assertEquals(listOf("Ann Lee"), waitUntil { found(page).takeIf { it.isNotEmpty() } })

        input.setText("9999")
        // The wait holds out for exactly one match, so a list still showing the earlier query's
        // result is not taken.
        assertEquals(listOf("Bob Stone"), waitUntil { found(page).takeIf { it == listOf("Bob Stone") } })
        val row = waitUntil { page.binding.contentView.findViewHolderForAdapterPosition(1)?.itemView }
        row.performClick()
        val call = shadowOf(activity).nextStartedActivity
        // The data URI is decoded before the comparison, so any percent-escaping of the number
        // does not matter.
        assertEquals(Intent.ACTION_DIAL to "tel:555-9999", call.action to call.data!!.toString().let { Uri.decode(it) })
    }

    /**
     * Keeps only the contact entries of the list, by name, dropping items of any other type.
     */
    private fun found(page: SearchFragment) =
        page.adapter.currentList.filterIsInstance<ContactInfo>().map { it.name }
}
