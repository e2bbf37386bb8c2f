package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import android.Manifest
import androidx.core.os.bundleOf
import app.contacts.ContactGroup
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The groups page lists the provider's groups with their member counts; a group's page lists its members. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {

    private lateinit var activity: DialerActivityv2

    @Before
    fun contactsInGroups() {
        val provider = FakeContactsProvider.install()
        provider.addGroup(7, "Family")
        provider.addContact(1, "Ann", "Lee", numbers = listOf("5550100"), groupIds = listOf(7))
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
    }

    @Test
    fun theGroupsPageListsGroupsWithTheirMemberCounts() {
        val page = GroupsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val groups = waitUntil { page.adapter.currentList.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Family"), groups.map { it.title })
        assertEquals(1, groups[0].contactsCount)
        assertEquals(listOf("Ann Lee"), page.getGroupsForContact(groups[0]).map { it.name })
    }

    @Test
    fun aGroupsPageListsItsMembers() {
        val page = GroupDetailFragment().apply { arguments = bundleOf("group" to ContactGroup(7, "Family")) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val members = waitUntil { page.contactsAdapter.contacts.map { it.name }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Ann Lee"), members)
        assertEquals("Family", page.binding.toolbarLayout.toolbar.title)
    }
}
