/*
 * Tests of the recents tab over call-log rows seeded by logCalls, opened either with openRecents
 * or by tapping the tab of a launched home. They cover grouping by number and call type, the
 * filter dialog, and deleting a group or the whole log through menus and dialogs. They also cover
 * the SIM chooser for a call, the app's own ad row after the fourth call, the empty state without
 * call-log permission, and names taken from contacts. The list is read from the adapter's current
 * list through calls(), and the log from the provider through loggedNumbers, mostly polled with
 * waitUntil.
 */
package biz.obretia.ctunesdialer.fragments

import android.Manifest
import android.content.ComponentName
import android.provider.CallLog.Calls
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import android.widget.TextView
import android.view.View
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.launchHomeController
import android.content.Intent
import contacts.testing.findFragment
import androidx.preference.PreferenceManager
import app.work.BackupWorkScheduler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds
import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.ui.activities.backup.awaitWork
import com.zenvovo.phoneapp.ui.activities.backup.initTestWorkManager
import com.zenvovo.phoneapp.ui.activities.backup.resetTestWorkManager
import localserver.AppServer
import models.CallItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The recents tab of the home screen over the phone's call log. */
@RunWith(RobolectricTestRunner::class)
class RecentTabFragmentTest {

    @Test
    fun recentsShowTheCallLogGroupedAndFiltered() {
        // Rows are logged oldest first, so the two missed calls of 5550101 are the newest.
        logCalls("5550202" to Calls.INCOMING_TYPE, "5550101" to Calls.MISSED_TYPE, "5550101" to Calls.MISSED_TYPE)
        val page = openRecents()

        waitUntil("the calls grouped by number") { page.calls().size == 2 }
        // Newest first: the missed 5550101 group comes before 5550202.
        assertEquals(listOf("5550101", "5550202"), page.calls().map { it.number })
        // The two missed calls of the same number merge into one entry with a count of 2.
        assertEquals(2, page.calls()[0].callCount)

        page.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.recents_filter, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the filter dialog's second item, after which only the missed number stays listed.
        dialog.listView.performItemClick(null, 1, 1L)

        waitUntil("only the missed calls") { page.calls().map { it.number } == listOf("5550101") }
    }

    @Test
    fun aGroupOfCallsIsDeletedFromItsLongPressMenu() {
        logCalls("5550202" to Calls.OUTGOING_TYPE, "5550101" to Calls.INCOMING_TYPE, "5550101" to Calls.INCOMING_TYPE)
        val page = openRecents()
        val list = page.binding.recyclerView
        waitUntil("the calls listed") { page.calls().size == 2 && list.findViewHolderForAdapterPosition(1) != null }

        // calls()[0] is the 5550101 group of two calls.
        page.pickFromMenu(page.calls()[0], page.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil("both calls of the group gone from recents and from the call log") {
            // Passing needs both the list and the provider to lose both rows of the group, leaving
            // only 5550202.
            page.calls().map { it.number } == listOf("5550202") && loggedNumbers() == listOf("5550202")
        }
    }

    @Test
    fun missedAndBlockedCallsGroupApartAndTheSettingsUngroupAndHideThem() {
        logCalls("5550101" to Calls.INCOMING_TYPE, "5550101" to Calls.MISSED_TYPE, "5550101" to Calls.MISSED_TYPE, "5550303" to Calls.BLOCKED_TYPE)
        val page = openRecents()
        fun shown() = page.calls().map { it.number to it.callCount }
        waitUntil("missed and blocked calls in their own groups") {
            // The blocked call, being newest, comes first and alone; the missed pair groups
            // together, apart from the earlier incoming call of the same number.
            shown() == listOf("5550303" to 1, "5550101" to 2, "5550101" to 1)
        }

        // Grouping is turned off and blocked calls are hidden from recents; commit() returns after
        // the write.
        PreferenceManager.getDefaultSharedPreferences(page.requireContext()).edit()
            .putBoolean("group_calls", false).putBoolean("BLOCKED_CALLS_IN_RECENT", false).commit()
        // refresh() reloads the list after the settings change.
        page.viewModel.refresh()
        // Expected: three single entries of 5550101, with the blocked call gone.
        waitUntil("each call on its own, the blocked one hidden") { shown() == List(3) { "5550101" to 1 } }
    }

    @Test
    fun theMenusCallAsksForTheSimAndCallsOnIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
        val telecom = app.getSystemService(TelecomManager::class.java)
        val sims = listOf("sim1", "sim2").map { PhoneAccountHandle(ComponentName(app, "sim"), it) }
        sims.forEach {
            telecom.registerPhoneAccount(PhoneAccount.builder(it, it.id).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build())
        }
        logCalls("5550101" to Calls.INCOMING_TYPE)
        val page = openRecents()
        // Waits until a view holder is bound at adapter position 1 as well as for the single call.
        waitUntil("the call listed") { page.calls().size == 1 && page.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }

        page.pickFromMenu(page.calls()[0], page.getString(R.string.call))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)

        val call = shadowOf(telecom).lastOutgoingCall
        assertEquals("tel:5550101" to sims[1], call.address.toString() to call.phoneAccount)
    }

    @Test
    fun aFreeUserSeesTheAppsOwnAdAfterEveryFourthCallAndItsLinkOpens() {
        val app = RuntimeEnvironment.getApplication() as AppClass
        val server = AppServer.start()
        initTestWorkManager(app)
        try {
            server.addAd("7", "image", "Every call screen", "Pro has them all", "", "https://shop.example/pro", null)
            // The app's remote config turns its own ads on; WorkManager runs the ads refresh.
            val config = FirebaseRemoteConfig.getInstance()
            // The current config values are kept, with "affiliate_enabled" set to "true" added
            // among the defaults.
            config.setDefaultsAsync(config.getAll() + ("affiliate_enabled" to "true"))
            BackupWorkScheduler.scheduleOneTimeWork(DailyRefreshAffiliateAds::class.java, "manual_refresh_ads")
            // Waits for the unique ads-refresh work to finish, so the ad is stored before recents
            // opens.
            awaitWork(app, "manual_refresh_ads")

            // Five distinct numbers, 5550100 to 5550104, give five separate entries.
            logCalls(*Array(5) { "555010$it" to Calls.INCOMING_TYPE })
            val page = openRecents()
            val adapter = page.adapter!!
            waitUntil("an ad after the fourth call") { adapter.houseAds.isNotEmpty() && adapter.currentList.any { it is AffiliateAd } }
            val slot = adapter.currentList.indexOfFirst { it is AffiliateAd }
            // Exactly four call entries come before the first ad in the list.
            assertEquals(4, adapter.currentList.subList(0, slot).count { it is CallItem })
            // Scrolling to the slot makes the recycler bind the ad row, which may lie below the
            // visible area.
            page.binding.recyclerView.scrollToPosition(slot)
            waitUntil("the ad row") { page.binding.recyclerView.findViewHolderForAdapterPosition(slot) != null }
            val row = page.binding.recyclerView.findViewHolderForAdapterPosition(slot)!!.itemView
            assertEquals("Every call screen", row.findViewById<TextView>(R.id.item_recents_ad_title).text.toString())
            row.performClick()
            // The tap starts an activity whose data is the ad's link.
            assertEquals("https://shop.example/pro", shadowOf(page.requireActivity()).nextStartedActivity.dataString)
        } finally {
            // Stopping the server and resetting WorkManager in finally leaves no server or work
            // running for later tests, even when an assertion fails.
            server.stop()
            resetTestWorkManager()
        }
    }

    @Test
    fun withoutTheCallLogPermissionRecentsShowsItsEmptyState() {
        logCalls("5550101" to Calls.INCOMING_TYPE)
        // The rows exist in the provider, but reading them is denied, so the list must stay empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG)
        val page = openRecents()
        waitUntil("the empty state") { page.binding.emptyState.root.visibility == android.view.View.VISIBLE }
        assertEquals(emptyList<Any>(), page.calls())
    }

    @Test
    fun theFloatingButtonSaysItClearsTheLogAndClearsIt() {
        logCalls("5550202" to Calls.OUTGOING_TYPE, "5550101" to Calls.INCOMING_TYPE)
        val home = launchHome()
        home.findViewById<View>(R.id.recentLogsFragment).performClick()
        val page = contacts.testing.waitUntil { home.findFragment<RecentTabFragment>()?.takeIf { it.view != null } }
        waitUntil("the calls listed") { page.calls().size == 2 }

        val button = ArrayList<View>()
        // The button is found by a content description equal to the clear_call_log text; single()
        // requires exactly one match.
        page.requireView().findViewsWithText(button, page.getString(R.string.clear_call_log), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        button.single().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Both the provider and the list must end up empty.
        waitUntil("the call log cleared") { loggedNumbers().isEmpty() && page.calls().isEmpty() }
    }

    /** A contact saved after the call: the log holds no name for it, the row shows the contact's. */
    @Test
    fun aCallOfASavedContactShowsTheirNameThoughTheLogHoldsNone() {
        logCalls("5550101" to Calls.INCOMING_TYPE)
        // The contact is added after its call was logged, and logCalls leaves the row's name
        // empty.
        contacts.testing.FakeContactsProvider.install().addContact(7, "Ann", "Lee", numbers = listOf("5550101"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val home = launchHome()
        home.findViewById<View>(R.id.recentLogsFragment).performClick()
        val page = contacts.testing.waitUntil { home.findFragment<RecentTabFragment>()?.takeIf { it.view != null } }
        // Reads the name on the row of the first call entry in the list, or null while that row is
        // not bound.
        fun name() = page.binding.recyclerView.findViewHolderForAdapterPosition(page.adapter!!.currentList.indexOfFirst { it is CallItem })
            ?.itemView?.findViewById<TextView>(R.id.item_recents_name)?.text?.toString()

        waitUntil("the contact's name on their call") { name() == "Ann Lee" }
    }

    /** A hidden number's call reads as such; a number saved from its row ("Add contact") shows the contact's name back on recents. */
    @Test
    fun aHiddenCallSaysSoAndANumberSavedFromItsRowShowsTheContactOnReturn() {
        // An empty number is the hidden caller; it is logged first, so it is the older of the two
        // calls.
        logCalls("" to Calls.INCOMING_TYPE, "5550101" to Calls.INCOMING_TYPE)
        val provider = contacts.testing.FakeContactsProvider.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = launchHomeController()
        val home = screen.get()
        home.findViewById<View>(R.id.recentLogsFragment).performClick()
        val page = contacts.testing.waitUntil { home.findFragment<RecentTabFragment>()?.takeIf { it.view != null } }
        // Maps the i-th call entry to its adapter position before asking for the row.
        fun row(i: Int) = page.binding.recyclerView.findViewHolderForAdapterPosition(page.adapter!!.currentList.indexOf(page.calls()[i]))?.itemView
        fun name(i: Int) = row(i)?.findViewById<TextView>(R.id.item_recents_name)?.text?.toString()
        // calls()[0] is the numbered call, shown by its number; calls()[1] is the hidden one,
        // shown with the unknown-caller text.
        waitUntil("both calls listed") { page.calls().size == 2 && name(0) == "5550101" && name(1) == page.getString(R.string.incall_unknown_caller) }

        row(0)!!.findViewById<View>(R.id.item_recents_image).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        assertEquals(Intent.ACTION_INSERT, shadowOf(home).nextStartedActivity.action)
        // The contact is saved while the app is away, as saving from that insert screen would.
        provider.addContact(7, "Ann", "Lee", numbers = listOf("5550101"))
        // The lifecycle is driven through pause, stop, restart and resume, as on returning to the
        // app; the name must show after the resume.
        screen.pause().stop().restart().resume()
        waitUntil("the saved contact's name") { name(0) == "Ann Lee" }
    }
}
