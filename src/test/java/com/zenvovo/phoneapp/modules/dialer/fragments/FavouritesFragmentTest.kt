package com.zenvovo.phoneapp.modules.dialer.fragments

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

/** The favourites page shows the starred contacts only. */
@RunWith(RobolectricTestRunner::class)
class FavouritesFragmentTest {

    @Test
    fun showsTheStarredContacts() {
        val provider = FakeContactsProvider.install()
        provider.addContact(1, "Ann", "Lee", numbers = listOf("5550100"), starred = 1)
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)

        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        val page = FavouritesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val adapter = page.getFavouritesAdapter()
        val shown = waitUntil { (0 until adapter.itemCount).map { adapter.getItemAt(it) }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Ann Lee"), shown.filterIsInstance<ContactInfo>().map { it.name })
    }
}
