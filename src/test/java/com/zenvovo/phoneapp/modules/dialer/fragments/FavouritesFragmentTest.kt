/*
 * Robolectric tests of the favourites tab in DialerActivityv2, backed by a FakeContactsProvider
 * with one starred and one unstarred contact. annsRow installs the provider, grants the contact
 * permissions, builds the activity and switches to the tab, so every test calls it first. It also
 * sets activity and page and clears the intents recorded so far, so assertStarted reads only what
 * a later tap starts. Results are checked through the recorded intents, the adapter's items and
 * the dialogs that ShadowDialog returns.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.contacts.ContactInfo
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import contacts.testing.FakeContactsProvider
import contacts.testing.clickPopupItem
import contacts.testing.findFragment
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The favourites page shows the starred contacts only; a tap calls the contact (asking which
 * number when it has several), its menu's message item writes to it and its remove item takes it
 * off the page. Its add item stars the contacts ticked in the home's picker, and the tab opens
 * again after another tab.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesFragmentTest {

    /**
     * Both are set by annsRow; reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: DialerActivityv2
    private lateinit var page: FavouritesFragment

    /** Opens the home's favourites tab with Ann (starred, with [numbers]) and Bob (not starred); gives Ann's row. */
    private fun annsRow(vararg numbers: String): View {
        // The provider and the permissions are set up before the activity is built.
        val provider = FakeContactsProvider.install()
        // starred = 1 marks Ann as a favourite; Bob gets no starred value and must not be listed.
        provider.addContact(1, "Ann", "Lee", numbers = numbers.toList(), starred = 1)
        provider.addContact(2, "Bob", "Stone", numbers = listOf("5559999"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        activity.findViewById<View>(R.id.favouritesTab).performClick()
        page = waitUntil { activity.findFragment<FavouritesFragment>() }

        val adapter = page.getFavouritesAdapter()
        // The adapter may hold items other than ContactInfo, which is why the next line filters by
        // type; takeIf makes the wait go on while nothing is listed.
        val shown = waitUntil { (0 until adapter.itemCount).map { adapter.getItemAt(it) }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Ann Lee"), shown.filterIsInstance<ContactInfo>().map { it.name })
        // Intents started while the page loaded are cleared, so the next nextStartedActivity is
        // the one a tap starts.
        shadowOf(activity).clearNextStartedActivities()
        return waitUntil { page.binding.list.findViewHolderForAdapterPosition(0)?.itemView }
    }

    /**
     * Data is rebuilt as scheme plus ":" plus the scheme-specific part, e.g. "tel" and "5550100"
     * give "tel:5550100"; pairing it with the action checks both in one assertion, and the !!
     * fails when the intent has no data.
     */
    private fun assertStarted(action: String, data: String) {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(action to data, started.action to started.data!!.scheme + ":" + started.data!!.schemeSpecificPart)
    }

    @Test
    fun showsTheStarredContactsWithTheirActions() {
        val row = annsRow("5550100")
        row.performClick()
        assertStarted(Intent.ACTION_DIAL, "tel:5550100")

        // A long press opens the row's popup, whose item is picked by its visible title.
        row.performLongClick()
        clickPopupItem(activity.getString(R.string.action_message))
        assertStarted(Intent.ACTION_SENDTO, "smsto:5550100")
    }

    @Test
    fun theAddItemStarsTheTickedContactsAndTheTabOpensAgain() {
        annsRow("5550100")
        // single fails unless exactly one toolbar item has the add item's title.
        val add = page.binding.toolbar.toolbar.menu.let { menu ->
            (0 until menu.size()).map { menu.getItem(it) }.single { it.title == activity.getString(R.string.favourites_add) }
        }
        page.binding.toolbar.toolbar.menu.performIdentifierAction(add.itemId, 0)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // listIn walks the dialog's view tree for its ListView; the wait ends once it lists two
        // contacts, Ann and Bob.
        val list = waitUntil { listIn(picker.window!!.decorView)?.takeIf { it.count == 2 } }
        // The list's items compare equal to plain name strings, so Bob's position is found by his
        // full name.
        val bob = (0 until list.count).single { list.getItemAtPosition(it) == "Bob Stone" }
        list.performItemClick(null, bob, bob.toLong())
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val adapter = page.getFavouritesAdapter()
        fun shown() = (0 until adapter.itemCount).map { adapter.getItemAt(it) }.filterIsInstance<ContactInfo>().map { it.name }
        // Bob is added after Ann, so once two favourites are listed the order is checked too.
        assertEquals(listOf("Ann Lee", "Bob Stone"), waitUntil { shown().takeIf { it.size == 2 } })

        activity.findViewById<View>(R.id.dialerFragment).performClick()
        waitUntil { activity.findFragment<DialerFragment>() }
        activity.findViewById<View>(R.id.favouritesTab).performClick()
        // !== demands a new FavouritesFragment instance, so the two-item check below runs on a
        // rebuilt page, not on the one that made the change.
        val reopened = waitUntil { activity.findFragment<FavouritesFragment>()?.takeIf { it !== page && it.isResumed } }
        waitUntil { reopened.getFavouritesAdapter().itemCount.takeIf { it == 2 } }
    }

    @Test
    fun removeTakesTheContactOffThePage() {
        val row = annsRow("5550100")
        row.performLongClick()
        clickPopupItem(activity.getString(R.string.action_remove))
        val adapter = page.getFavouritesAdapter()
        // takeIf maps false to null, so the wait goes on until no ContactInfo remains.
        waitUntil { (0 until adapter.itemCount).none { adapter.getItemAt(it) is ContactInfo }.takeIf { it } }
    }

    /**
     * Depth-first: returns the view itself when it is a ListView, otherwise the first ListView
     * among its children, or null.
     */
    private fun listIn(view: View): ListView? =
        view as? ListView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    @Test
    fun aTapOnAFavouriteWithTwoNumbersAsksWhichToCall() {
        // With two numbers the tap opens a choice dialog instead of dialling; item 1 is the second
        // number, 5550199.
        annsRow("5550100", "5550199").performClick()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.listView.performItemClick(null, 1, 1)
        assertStarted(Intent.ACTION_DIAL, "tel:5550199")
    }
}
