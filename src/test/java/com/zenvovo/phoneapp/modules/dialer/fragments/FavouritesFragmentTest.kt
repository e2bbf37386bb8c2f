package com.zenvovo.phoneapp.modules.dialer.fragments

import android.Manifest
import android.content.Intent
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.clickPopupItem
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The favourites page shows the starred contacts only; a tap calls the contact, and its menu's
 * message item writes to it.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesFragmentTest {

    @Test
    fun showsTheStarredContactsWithTheirActions() {
        val provider = FakeContactsProvider.install()
        provider.addContact(1, "Ann", "Lee", numbers = listOf("5550100"), starred = 1)
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        val page = FavouritesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val adapter = page.getFavouritesAdapter()
        fun shown() = (0 until adapter.itemCount).map { adapter.getItemAt(it) }.filterIsInstance<ContactInfo>().map { it.name }
        assertEquals(listOf("Ann Lee"), waitUntil { shown().takeIf { it.isNotEmpty() } })

        val row = waitUntil { page.binding.list.findViewHolderForAdapterPosition(0)?.itemView }
        shadowOf(activity).clearNextStartedActivities()
        row.performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:5550100", call.action to call.dataString)

        row.performLongClick()
        clickPopupItem(activity.getString(R.string.action_message))
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals("smsto" to "5550100", sms.data!!.scheme to sms.data!!.schemeSpecificPart)
    }
}
