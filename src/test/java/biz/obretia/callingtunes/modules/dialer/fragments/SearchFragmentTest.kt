package biz.obretia.callingtunes.modules.dialer.fragments

import android.Manifest
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Typing in the search page finds a contact by part of its name and by digits of its number. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @Test
    fun findsAContactByPartOfItsNameAndByDigits() {
        val provider = FakeContactsProvider.install()
        provider.addContact(1, "Ann", "Lee", numbers = listOf("555-0100"))
        provider.addContact(2, "Bob", "Stone", numbers = listOf("555-9999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)

        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        val page = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val input = page.binding.nestedBinding.searchInput

        input.setText("lee")
        assertEquals(listOf("Ann Lee"), waitUntil { found(page).takeIf { it.isNotEmpty() } })

        input.setText("9999")
        assertEquals(listOf("Bob Stone"), waitUntil { found(page).takeIf { it == listOf("Bob Stone") } })
        assertEquals("555-9999", page.adapter.getNumberAt(1))
    }

    private fun found(page: SearchFragment) =
        page.adapter.currentList.filterIsInstance<ContactInfo>().map { it.name }
}
