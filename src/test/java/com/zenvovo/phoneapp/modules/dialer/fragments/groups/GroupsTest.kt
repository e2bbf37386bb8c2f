package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import android.Manifest
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.contacts.ContactGroup
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.clickPopupItem
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The groups page lists the provider's groups with their member counts, and a group's menu renames
 * and deletes it through its dialogs; a group's page lists its members, and a tap calls one.
 */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {

    private lateinit var activity: DialerActivityv2

    @Before
    fun contactsInGroups() {
        val provider = FakeContactsProvider.install()
        provider.addGroup(7, "Family")
        provider.addGroup(8, "Work")
        provider.addContact(1, "Ann", "Lee", numbers = listOf("5550100"), groupIds = listOf(7))
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
    }

    @Test
    fun theGroupsPageListsGroupsAndItsDialogsRenameAndDelete() {
        val page = GroupsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val groups = waitUntil { page.adapter.currentList.takeIf { it.any { g -> g.contactsCount > 0 } } }
        assertEquals(listOf("Family" to 1, "Work" to 0), groups.map { it.title to it.contactsCount })
        assertEquals(listOf("Ann Lee"), page.getGroupsForContact(groups[0]).map { it.name })

        waitUntil { page.binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        clickPopupItem(activity.getString(R.string.rename_group))
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.group_name_input)!!.setText("Relatives")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val renamed = waitUntil { page.adapter.currentList.takeIf { it.any { g -> g.title == "Relatives" } } }
        assertEquals(listOf("Relatives" to 1, "Work" to 0), renamed.map { it.title to it.contactsCount })

        waitUntil { page.binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        clickPopupItem(activity.getString(R.string.h13_delete_group))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Work"), waitUntil { page.adapter.currentList.map { it.title }.takeIf { it.size == 1 } })
    }

    @Test
    fun aGroupsPageListsItsMembersAndCallsOne() {
        val page = GroupDetailFragment().apply { arguments = bundleOf("group" to ContactGroup(7, "Family")) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val members = waitUntil { page.contactsAdapter.contacts.map { it.name }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Ann Lee"), members)
        assertEquals("Family", page.binding.toolbarLayout.toolbar.title)
        waitUntil { page.binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        assertEquals("tel:5550100", shadowOf(activity).nextStartedActivity.dataString)
    }
}
