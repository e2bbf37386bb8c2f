/*
 * Seeds two call logs in the database, opens the managed-calls screen from the profiles page,
 * deletes one log through the long-press action mode, then clears the rest through the options
 * menu and a confirm dialog. Each step is checked by waiting until the adapter's names match, and
 * the final step also checks the database.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.welvitro.model.CallLog
import app.welvitro.adapters.CallsAdapter
import biz.obretia.ctunesdialer.fragments.freshViewModels
import biz.obretia.ctunesdialer.fragments.waitUntil
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The calls the sound profiles acted on (the drawer's profiles, their managed calls): a selected one is deleted, then the log is cleared. */
@RunWith(RobolectricTestRunner::class)
class ManagedCallsTest {

    @Test
    fun aSelectedCallIsDeletedAndTheLogCleared() {
        // Called before any screen is opened.
        freshViewModels()
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // Two logs with distinct names, so each row can be found by name.
            WelviTroDb.insertLog(app, CallLog(name = "Ann", number = "5550100", action = "action_reject", timestamp = 1_000))
            WelviTroDb.insertLog(app, CallLog(name = "Bo", number = "5550101", action = "action_reject", timestamp = 2_000))
        }
        val profiles = openFromDrawer(R.id.drawer_profiles, ManageProfileActivity::class.java)
        profiles.findViewById<View>(R.id.managed_calls_button).performClick()
        val activity = openNext(profiles, ManagedCalls::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.managed_calls_list)
        fun shown() = (list.adapter as CallsAdapter).items.map { it.name }
        // Also waits for the holder at position 1, because the rows are looked up by adapter
        // position below.
        waitUntil("both calls listed") { shown().size == 2 && list.findViewHolderForAdapterPosition(1) != null }

        // Ann's position is looked up by name rather than assumed.
        list.findViewHolderForAdapterPosition(shown().indexOf("Ann"))!!.itemView.performLongClick()
        // Runs the action-mode menu item with id 1 on the selection.
        activity.actionMode!!.menu.performIdentifierAction(1, 0)
        waitUntil("the selected call deleted") { shown() == listOf("Bo") }

        // Options item id 2 opens the confirm dialog; its positive button clears the log.
        shadowOf(activity).clickMenuItem(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen's list and the stored logs must both end up empty.
        waitUntil("the log cleared") { shown().isEmpty() && runBlocking { WelviTroDb.getInstance(app).callDao().getAll() }.isEmpty() }
    }
}
