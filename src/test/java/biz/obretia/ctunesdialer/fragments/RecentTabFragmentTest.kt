package biz.obretia.ctunesdialer.fragments

import android.provider.CallLog.Calls
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.zenvovo.phoneapp.R
import androidx.preference.PreferenceManager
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
        logCalls("5550202" to Calls.INCOMING_TYPE, "5550101" to Calls.MISSED_TYPE, "5550101" to Calls.MISSED_TYPE)
        val page = openRecents()

        waitUntil("the calls grouped by number") { page.calls().size == 2 }
        assertEquals(listOf("5550101", "5550202"), page.calls().map { it.number })
        assertEquals(2, page.calls()[0].callCount)

        page.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.recents_filter, 0)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(null, 1, 1L)

        waitUntil("only the missed calls") { page.calls().map { it.number } == listOf("5550101") }
    }

    @Test
    fun aCallIsDeletedFromItsLongPressMenu() {
        logCalls("5550202" to Calls.OUTGOING_TYPE, "5550101" to Calls.INCOMING_TYPE)
        val page = openRecents()
        val list = page.binding.recyclerView
        waitUntil("the calls listed") { page.calls().size == 2 && list.findViewHolderForAdapterPosition(1) != null }

        list.findViewHolderForAdapterPosition(page.adapter!!.currentList.indexOf(page.calls()[1]))!!.itemView.performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        menu.children.first { (it as? ViewGroup)?.children?.any { t -> (t as? TextView)?.text == page.getString(R.string.delete) } == true }
            .performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(-1).performClick()

        waitUntil("the call gone from recents and from the call log") {
            page.calls().map { it.number } == listOf("5550101") && loggedNumbers() == listOf("5550101")
        }
    }

    @Test
    fun missedAndBlockedCallsGroupApartAndTheSettingsUngroupAndHideThem() {
        logCalls("5550101" to Calls.INCOMING_TYPE, "5550101" to Calls.MISSED_TYPE, "5550101" to Calls.MISSED_TYPE, "5550303" to Calls.BLOCKED_TYPE)
        val page = openRecents()
        fun shown() = page.calls().map { it.number to it.callCount }
        waitUntil("missed and blocked calls in their own groups") {
            shown() == listOf("5550303" to 1, "5550101" to 2, "5550101" to 1)
        }

        PreferenceManager.getDefaultSharedPreferences(page.requireContext()).edit()
            .putBoolean("group_calls", false).putBoolean("BLOCKED_CALLS_IN_RECENT", false).commit()
        page.viewModel.refresh()
        waitUntil("each call on its own, the blocked one hidden") { shown() == List(3) { "5550101" to 1 } }
    }
}
