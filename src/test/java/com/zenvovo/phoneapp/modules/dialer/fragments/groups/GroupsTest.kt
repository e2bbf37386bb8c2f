/*
 * Robolectric tests of the groups page and a group's detail page inside the home activity, on a
 * phone-sized screen. The @Before method fills FakeContactsProvider with Family (id 7) holding Ann
 * and an empty Work (id 8), leaves Bob in no group, grants the contact permissions and launches
 * the home. Each test then opens the page with openGroups. Changes made through the page's dialogs
 * are checked by polling the adapters' lists with waitUntil. The contact picker is built apart
 * from the intent the detail page asked for, and its result is handed back with receiveResult.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import contacts.testing.FakeContactsProvider
import contacts.testing.clickPopupItem
import contacts.testing.findFragment
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The home's drawer opens the groups page, which lists the provider's groups with their member
 * counts; a group's menu renames and deletes it, and "+" creates one; the back key (once, though
 * the drawer opened it twice) and the Keypad tab leave it. A group's page lays its members in a grid, takes them from the contact picker,
 * removes the ticked ones, and a tap calls one.
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the home's go-pro card takes its own room below the pages, which keep enough for these rows.
@Config(qualifiers = "w411dp-h891dp")
class GroupsTest {

    /**
     * Set by contactsInGroups before each test.
     */
    private lateinit var activity: DialerActivityv2

    @Before
    fun contactsInGroups() {
        val provider = FakeContactsProvider.install()
        provider.addGroup(7, "Family")
        provider.addGroup(8, "Work")
        // groupIds puts Ann in Family, giving it a member count of 1; Bob has no groupIds and
        // joins no group.
        provider.addContact(1, "Ann", "Lee", numbers = listOf("5550100"), groupIds = listOf(7))
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        activity = launchHome()
    }

    /** Opens the drawer with the bar's menu button and the groups page with its row. */
    private fun openGroups(): GroupsFragment {
        val button = ArrayList<View>()
        // The bar's menu button is found by its content description; single fails when none or
        // several views match.
        activity.binding.header.toolbar.findViewsWithText(button, activity.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        button.single().performClick()
        activity.findViewById<View>(R.id.drawer_groups).performClick()
        return waitUntil { activity.findFragment<GroupsFragment>() }
    }

    /**
     * Waits until the row at that adapter position is bound and laid out.
     */
    private fun GroupsFragment.row(position: Int) = waitUntil { binding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView }

    @Test
    fun theGroupsPageListsGroupsAndItsDialogsRenameAndDelete() {
        val page = openGroups()

        // The wait is for a count above zero, not just for the list, so the counts are known
        // before they are checked.
        val groups = waitUntil { page.adapter.currentList.takeIf { it.any { g -> g.contactsCount > 0 } } }
        assertEquals(listOf("Family" to 1, "Work" to 0), groups.map { it.title to it.contactsCount })
        // For Family, getGroupsForContact gives the contacts named in the assertion, here only
        // Ann.
        assertEquals(listOf("Ann Lee"), page.getGroupsForContact(groups[0]).map { it.name })

        page.row(0).findViewById<View>(R.id.group_more).performClick()
        clickPopupItem(activity.getString(R.string.rename_group))
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        // The rename dialog's field is group_name_input; the create dialog below uses
        // group_edit_name_input.
        rename.findViewById<EditText>(R.id.group_name_input)!!.setText("Relatives")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val renamed = waitUntil { page.adapter.currentList.takeIf { it.any { g -> g.title == "Relatives" } } }
        // Renaming keeps the member count and the row order: Relatives with 1, then Work with 0.
        assertEquals(listOf("Relatives" to 1, "Work" to 0), renamed.map { it.title to it.contactsCount })

        // Row 0 is now Relatives, so the delete removes it and leaves only Work.
        page.row(0).findViewById<View>(R.id.group_more).performClick()
        clickPopupItem(activity.getString(R.string.delete_group))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Work"), waitUntil { page.adapter.currentList.map { it.title }.takeIf { it.size == 1 } })
    }

    @Test
    fun theBackKeyAndTheKeypadTabLeaveTheGroupsPageForTheKeypad() {
        // Opened twice from the drawer, it is one page: one back press leaves it.
        openGroups()
        // A second open from the drawer must not stack another page, so one back press returns to
        // the keypad.
        openGroups()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.findFragment<DialerFragment>()?.takeIf { it.isResumed } }
        // isFinishing stays false: the back press left the page, not the activity.
        assertFalse(activity.isFinishing)

        openGroups()
        activity.findViewById<View>(R.id.dialerFragment).performClick()
        waitUntil { activity.findFragment<DialerFragment>()?.takeIf { it.isResumed } }
        // The navigation controller's destination must be the keypad too, not only the shown
        // fragment.
        assertEquals(R.id.dialerFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun aNewGroupTakesMembersFromThePickerAndItsPageCallsAndRemovesThem() {
        val page = openGroups()
        // Both starting groups are listed before the add, so the new group's index is found in the
        // full list.
        waitUntil { page.adapter.currentList.takeIf { it.size == 2 } }
        page.binding.addButton.performClick()
        val create = ShadowDialog.getLatestDialog() as AlertDialog
        create.findViewById<EditText>(R.id.group_edit_name_input)!!.setText("Club")
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // indexOf gives -1 until Club is listed; takeIf turns that into null so the wait goes on.
        val club = waitUntil { page.adapter.currentList.map { it.title }.indexOf("Club").takeIf { it >= 0 } }

        page.row(club).performClick()
        val group = waitUntil { activity.findFragment<GroupDetailFragment>() }
        assertEquals("Club", group.binding.toolbarLayout.toolbar.title)

        group.binding.fab.performClick()
        // The fab starts the picker for a result; nextStartedActivityForResult gives the request,
        // reused below to deliver the answer.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(ContactPickerActivity::class.java, request).setup().get()
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.contact_picker_list)
        // Waiting for position 1 ensures both contacts' rows are bound before each is tapped.
        waitUntil { list.findViewHolderForAdapterPosition(1)?.itemView }
        (0..1).forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        picker.findViewById<View>(R.id.contact_picker_done).performClick()
        // receiveResult hands the picker's result intent to the home activity as the answer to
        // that request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        val members = waitUntil { group.contactsAdapter.contacts.map { it.name }.takeIf { it.size == 2 } }
        // Sorting makes the check independent of the order the members are listed in.
        assertEquals(listOf("Ann Lee", "Bob Stone"), members.sorted())
        val bob = members.indexOf("Bob Stone")
        // Each member takes a cell of the page's grid, its name readable in it.
        val cell = group.binding.recyclerView.findViewHolderForAdapterPosition(bob)!!.itemView
        val name = cell.findViewById<TextView>(R.id.group_list_name)
        assertEquals("Bob Stone", name.text.toString())
        // The name must have a width, end inside its cell and show its first line without an
        // ellipsis, so the full name fits.
        assertTrue(name.width > 0 && name.right <= cell.width && name.layout.getEllipsisCount(0) == 0)
        group.binding.recyclerView.findViewHolderForAdapterPosition(bob)!!.itemView.performClick()
        // A tap on Bob's cell starts a call to his number, 5559999.
        assertEquals("tel:5559999", shadowOf(activity).nextStartedActivity.dataString)

        // A long press picks Bob, whose removal the confirm dialog then applies; Ann stays as the
        // only member.
        group.binding.recyclerView.findViewHolderForAdapterPosition(bob)!!.itemView.performLongClick()
        group.binding.toolbarLayout.toolbar.menu.performIdentifierAction(R.id.action_mode_remove, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Ann Lee"), waitUntil { group.contactsAdapter.contacts.map { it.name }.takeIf { it.size == 1 } })
    }
}
