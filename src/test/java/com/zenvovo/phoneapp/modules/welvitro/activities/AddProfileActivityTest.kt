/*
 * Drives the add-profile screen from the drawer's profiles page through its schedule, date, time
 * and action dialogs, then reads the stored profiles back. The `end` calendar is built first; it
 * fills the date picker and is also the expected value. After saving, a polling loop waits for the
 * add screen to finish before the repository is read. The repository is emptied at the end of the
 * test.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.profiles.storage.ProfileRepository
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** A profile set to end at a picked date and time (the drawer's profiles, their add button) is stored with that end. */
@RunWith(RobolectricTestRunner::class)
class AddProfileActivityTest {

    @Test
    fun aCustomEndKeepsThePickedDateAndTime() {
        val app = RuntimeEnvironment.getApplication()
        // Two days ahead at 23:59:00: if now is day D at 10:15, end is D+2 at 23:59. Milliseconds
        // are not reset, so only the minute is compared later.
        val end = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 2)
            set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 0)
        }
        // The profiles page adds a profile once the contacts may be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val profiles = openFromDrawer(R.id.drawer_profiles, ManageProfileActivity::class.java)
        profiles.findViewById<android.view.View>(R.id.addprofile_button).performClick()
        // The add button's click is what gives openNext the AddProfileActivity to return.
        val add = openNext(profiles, AddProfileActivity::class.java)
        add.findViewById<EditText>(R.id.profile_name).setText("Trip")
        add.findViewById<TextView>(R.id.schedule_title).performClick()
        pick(3) // until a date and time
        // The date picker opens from this text only after the schedule choice above.
        add.findViewById<TextView>(R.id.profile_detail_text).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the
            // value passes through unchanged.
            updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        add.findViewById<TextView>(R.id.schedule_value).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // Matches the hour and minute set on `end`.
            updateTime(23, 59)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        add.findViewById<TextView>(R.id.profile_status_text).performClick()
        pick(0) // reject calls
        add.findViewById<android.view.View>(R.id.save_profile_button).performClick()
        // Saving finishes asynchronously: the main looper is idled every 20 ms until the screen is
        // finishing, for up to 5 s. On timeout the loop just stops and the assertions below fail.
        val until = System.currentTimeMillis() + 5000
        while (!add.isFinishing && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val stored = runBlocking { ProfileRepository().getAll(app) }
        assertEquals(listOf("time_custom"), stored.map { it.timeType })
        // Compared in whole minutes, so sub-minute differences drop out: 120_000 and 179_999 both
        // give 2.
        assertEquals(end.timeInMillis / 60_000, stored[0].time / 60_000)
        // Reached only when both assertions pass.
        runBlocking { ProfileRepository().deleteAll(app) }
    }

    /**
     * Idles first so the dialog opened by the preceding click is the latest one, clicks the row at
     * `position` with the same id, then idles again so the choice is applied before the next step.
     */
    private fun pick(position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
