/*
 * Checks a number's call history reached from recents. Three calls are logged, two of them to the
 * same number. The test opens the Recents page and taps that number's info button. It then builds
 * CallHistory from the started intent, expects that number's two calls, and deletes one by long
 * press and confirmation. The call log must then lose only that call.
 */
package biz.obretia.callingtunes.modules.dialer.activities

import android.provider.CallLog.Calls
import androidx.appcompat.app.AlertDialog
import app.ui.adapter.CallLogViewModel
import biz.obretia.ctunesdialer.fragments.calls
import biz.obretia.ctunesdialer.fragments.logCalls
import biz.obretia.ctunesdialer.fragments.loggedNumbers
import biz.obretia.ctunesdialer.fragments.openRecents
import biz.obretia.ctunesdialer.fragments.waitUntil
import models.CallItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A number's call history, opened from its row in recents. */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the home's go-pro card takes its own room below the pages, which keep enough for these rows.
@Config(qualifiers = "w411dp-h891dp")
class CallHistoryTest {

    @Test
    fun theHistoryListsTheNumbersCallsAndDeletesOne() {
        // Calls are logged in this order; the history later lists the missed call before the
        // outgoing one, so the later-logged call comes first.
        logCalls("5550101" to Calls.OUTGOING_TYPE, "5550202" to Calls.INCOMING_TYPE, "5550101" to Calls.MISSED_TYPE)
        val page = openRecents()
        val list = page.binding.recyclerView
        // A holder at adapter position 3 means the list holds four items, one more than the three
        // calls, so rows are found by content rather than by position.
        waitUntil("the calls listed") { page.calls().size == 3 && list.findViewHolderForAdapterPosition(3) != null }
        // Finds the first CallItem for the number among the mixed list items.
        val row = page.adapter!!.currentList.indexOfFirst { it is CallItem && it.number == "5550101" }
        (list.findViewHolderForAdapterPosition(row) as CallLogViewModel.ItemViewHolder).binding.itemRecentsInfo.performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity

        val history = Robolectric.buildActivity(CallHistory::class.java, intent).setup().get()
        // The presenter's items are assumed to be all CallItems; any other item makes the cast
        // fail.
        fun shown() = history.presenter?.items?.map { (it as CallItem).type }
        waitUntil("both calls of the number") { shown() == listOf(Calls.MISSED_TYPE, Calls.OUTGOING_TYPE) }

        val rows = history.binding.list
        // Measured and laid out by hand to 480×800 so the RecyclerView binds its holders; without
        // this, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        // Row 0 is the missed call, so it is the one deleted.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // loggedNumbers reads the call log itself, so this proves the deletion reached storage,
        // not just the screen.
        waitUntil("the missed call deleted") { shown() == listOf(Calls.OUTGOING_TYPE) && loggedNumbers() == listOf("5550101", "5550202") }
    }
}
