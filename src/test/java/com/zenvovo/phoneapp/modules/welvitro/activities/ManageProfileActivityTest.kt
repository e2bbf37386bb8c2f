package com.zenvovo.phoneapp.modules.welvitro.activities

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A profile made on the add screen is stored and listed; its options sheet opens the edit screen,
 * whose new name the list shows; in edit mode its delete button removes it.
 */
@RunWith(RobolectricTestRunner::class)
class ManageProfileActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aProfileIsMadeListedEditedAndDeleted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationPolicyAccessGranted(true)
        val manage = Robolectric.buildActivity(ManageProfileActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.addprofile_button).performClick()

        val add = Robolectric.buildActivity(AddProfileActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.profile_name).setText("Meeting")
        add.findViewById<TextView>(R.id.schedule_title).performClick()
        pick(0) // 30 minutes
        add.findViewById<TextView>(R.id.profile_status_text).performClick()
        pick(0) // reject calls
        add.findViewById<View>(R.id.save_profile_button).performClick()
        waitFor(add)
        assertEquals(listOf("Meeting"), names(manage, listOf("Meeting")))

        // The row's options sheet: "edit" opens the edit screen with the profile.
        val list = manage.findViewById<RecyclerView>(R.id.profile_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = manage.supportFragmentManager.findFragmentByTag("profile_option")!!
        sheet.requireView().findViewById<View>(R.id.deactivate_profile).performClick()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.edit_profile_name).setText("Focus time")
        edit.findViewById<View>(R.id.edit_profile_save).performClick()
        waitFor(edit)
        assertEquals(listOf("Focus time"), names(manage, listOf("Focus time")))

        manage.setEditMode(true)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.profile_item_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(emptyList<String>(), names(manage, emptyList()))
    }

    private fun pick(position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(activity: Activity) {
        val until = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The names the list shows, once they are [expected] (or after 5 s). */
    private fun names(manage: ManageProfileActivity, expected: List<String>): List<String> {
        val list = manage.findViewById<RecyclerView>(R.id.profile_list)
        fun shown() = if (list.visibility != View.VISIBLE) emptyList() else
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.profile_item_name).text.toString() }
        val until = System.currentTimeMillis() + 5000
        while (shown() != expected && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return shown()
    }
}
