/*
 * Runs the profiles screen end to end under Robolectric. Each test opens it from the drawer and
 * drives the add, edit, options-sheet and help screens through their widgets. Activities started
 * by a click are not launched by Robolectric on their own, so each one is built from
 * `nextStartedActivity` and set up by hand. Saving and listing finish asynchronously, so checks go
 * through `waitForValue`: it idles the main looper and polls for up to 5 s. The contacts and
 * notification-policy grants are set before every test, and stored profiles are deleted after each
 * one.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiConstants
import app.profiles.storage.ProfileRepository
import com.google.android.material.chip.ChipGroup
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.openFromDrawer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The profiles screen opens from the home's drawer. A profile made on the add screen is stored and
 * listed; its options sheet opens the edit screen,
 * whose new name the list shows; in edit mode its delete button removes it. Repeating profiles each
 * get the alarm that switches them on at their start; the screen's help explains its topics.
 */
@RunWith(RobolectricTestRunner::class)
class ManageProfileActivityTest {

    /**
     * The application shared by the permission grants, the system services and the repository
     * calls.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun permissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Grants notification-policy access in the shadow, so every test runs with it already
        // allowed.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationPolicyAccessGranted(true)
    }

    /** The profiles database outlives a test (a static instance): no profile is left for the next. */
    @After
    fun tearDown() = runBlocking { ProfileRepository().deleteAll(app) }

    @Test
    fun aProfileIsMadeListedEditedAndDeleted() {
        val manage = openProfiles()
        addProfile(manage, "Meeting", 0) // 30 minutes
        // `names` waits until the list shows exactly this, so the row below is already bound.
        assertEquals(listOf("Meeting"), names(manage, listOf("Meeting")))

        // The row's options sheet: "edit" opens the edit screen with the profile.
        val list = manage.findViewById<RecyclerView>(R.id.profile_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Lets the sheet's fragment transaction commit; without this, findFragmentByTag returns
        // null.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = manage.supportFragmentManager.findFragmentByTag("profile_option")!!
        sheet.requireView().findViewById<View>(R.id.deactivate_profile).performClick()
        // The edit screen is built from the intent the sheet's click recorded, so that click must
        // start it.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.edit_profile_name).setText("Focus time")
        edit.findViewById<View>(R.id.edit_profile_save).performClick()
        // The list is checked only after the edit screen has finished saving.
        waitFor(edit)
        assertEquals(listOf("Focus time"), names(manage, listOf("Focus time")))

        manage.setEditMode(true)
        // Rebinds the rows so their delete views exist before the click.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.profile_item_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // `shown()` returns an empty list when the list is not visible, so a hidden list also
        // passes as empty.
        assertEquals(emptyList<String>(), names(manage, emptyList()))
    }

    @Test
    fun eachRepeatingProfileIsSwitchedOnByItsOwnStartAlarm() {
        val manage = openProfiles()
        // Every day from a minute ago for two hours: the alarms are set for the next start, and
        // one that fires now finds the profile's window open.
        val from = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        val to = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        // Position 4 is the repeating choice; `from to to` builds the Pair of start and end times.
        addProfile(manage, "Gym", 4, from to to)
        addProfile(manage, "Class", 4, from to to)
        // Waits until both rows are listed, which means both saves are done, before the alarms are
        // read.
        names(manage, listOf("Gym", "Class"))

        // Keeps only alarms whose PendingIntent carries ACTIVATE_CURRENT_PROFILE_ACTION.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.action == ApiConstants.ACTIVATE_CURRENT_PROFILE_ACTION }
        val stored = runBlocking { ProfileRepository().getAll(app) }
        // A set comparison: every stored id must have an alarm and there must be no extra ids. A
        // missing extra reads as 0, and duplicate alarms for one id collapse, so the number of
        // alarms is not checked.
        assertEquals(stored.map { it.id.toLong() }.toSet(), alarms.map { shadowOf(it.operation).savedIntent.getLongExtra("profile_id", 0) }.toSet())

        val gym = stored.single { it.name == "Gym" }
        // Fires Gym's alarm by sending its PendingIntent directly rather than by moving the clock.
        alarms.single { shadowOf(it.operation).savedIntent.getLongExtra("profile_id", 0) == gym.id.toLong() }.operation!!.send()
        val until = System.currentTimeMillis() + 5000
        // Polls the adapter until some profile turns active, for up to 5 s.
        while (manage.profileAdapter!!.profiles.none { it.active } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Gym"), manage.profileAdapter!!.profiles.filter { it.active }.map { it.name })

        // While Gym's window is open, switching another profile on asks first; OK switches.
        addProfile(manage, "Call", 0)
        val list = manage.findViewById<RecyclerView>(R.id.profile_list)
        names(manage, listOf("Gym", "Class", "Call"))
        // Position 2 is "Call", the order `names` has just confirmed.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        manage.supportFragmentManager.findFragmentByTag("profile_option")!!.requireView().findViewById<View>(R.id.activate_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The expected text is the format string filled with the active profile's name.
        assertEquals(manage.getString(R.string.cant_switch_profile_msg, "Gym"), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Yields null until the active profile is "Call", so the wait covers the switch.
        val active = waitForValue { runBlocking { ProfileRepository().getActive(app) }?.takeIf { it.name == "Call" } }
        assertEquals("Call", active?.name)
    }

    @Test
    fun theHelpMenuExplainsEachTopic() {
        val manage = openProfiles()
        // Clicks the options item with id 3; the help screen is built from the intent it starts.
        shadowOf(manage).clickMenuItem(3)
        val help = Robolectric.buildActivity(ManageCallHelpActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        val topics = help.findViewById<ListView>(R.id.manage_call_help_list)
        // The first topic's dialog must show the first entry of the messages array.
        topics.performItemClick(topics, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(help.resources.getStringArray(R.array.manage_call_help_messages)[0],
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** The home's drawer: its profiles row. */
    private fun openProfiles() = openFromDrawer(R.id.drawer_profiles, ManageProfileActivity::class.java)

    /**
     * Adds a profile on the add screen that rejects calls, for the duration at [duration] in the
     * list; a repeating one (4) on every day in the daily [window].
     */
    private fun addProfile(manage: ManageProfileActivity, name: String, duration: Int, window: Pair<Calendar, Calendar>? = null) {
        manage.findViewById<View>(R.id.addprofile_button).performClick()
        val add = Robolectric.buildActivity(AddProfileActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.profile_name).setText(name)
        add.findViewById<TextView>(R.id.schedule_title).performClick()
        // `duration` is a row position in the schedule dialog; 0 is 30 minutes, as the first test
        // notes.
        pick(duration)
        if (window != null) {
            val from = add.findViewById<TextView>(R.id.time_hint)
            val to = add.findViewById<TextView>(R.id.profile_label_text)
            // The start and end fields must be shown after the repeating choice; otherwise the
            // window cannot be set.
            assertTrue(from.isShown && to.isShown)
            assertEquals(add.getString(R.string.profile_pick_end_time), to.text.toString())
            // Clicks each day chip once.
            add.findViewById<ChipGroup>(R.id.days_chip_group).children.forEach { it.performClick() }
            // Pairs each field with its time; the infix `to` here is unrelated to the `to` field
            // variable.
            for ((field, time) in listOf(from to window.first, to to window.second)) {
                field.performClick()
                (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
                    updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
                    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
            }
        }
        add.findViewById<TextView>(R.id.profile_status_text).performClick()
        pick(0) // reject calls
        add.findViewById<View>(R.id.save_profile_button).performClick()
        // Returns only once the add screen is finishing, so the next step sees the saved profile.
        waitFor(add)
    }

    private fun pick(position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Yields the activity once it is finishing, or null after 5 s.
     */
    private fun waitFor(activity: Activity) = waitForValue { activity.takeIf { it.isFinishing } }

    /**
     * Evaluates once before looping, so an already-ready value returns without idling. Between
     * tries it idles the main looper and sleeps 20 ms; after 5 s it returns null.
     */
    private fun <T> waitForValue(value: () -> T?): T? {
        val until = System.currentTimeMillis() + 5000
        var result = value()
        while (result == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            result = value()
        }
        return result
    }

    /** The names the list shows, once they are [expected] (or after 5 s). */
    private fun names(manage: ManageProfileActivity, expected: List<String>): List<String> {
        val list = manage.findViewById<RecyclerView>(R.id.profile_list)
        fun shown() = if (list.visibility != View.VISIBLE) emptyList() else
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.profile_item_name).text.toString() }
        // On timeout this returns what is shown, so the caller's assertEquals reports the actual
        // names.
        return waitForValue { shown().takeIf { it == expected } } ?: shown()
    }
}
