package com.zenvovo.phoneapp.ui.activities.sounds

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * A system ringtone picked for a contact (its call-screen setup, then the ringtone page), previewed
 * with Play, rings that contact's calls; custom audio with no file picked is not saved.
 */
@RunWith(RobolectricTestRunner::class)
class RingtoneSettingActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theRingtonePickedForAContactRingsItsCalls() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        val repo = AssignedContactsRepo(DhunDb.getDatabase(app).assignedContactsDao())
        val ann = AssignedContacts(contact_name = "Ann", contact_numbers = "5550111", contact_ids = "1", categoryName = "Beach")
        runBlocking { withContext(Dispatchers.IO) { repo.addAssignedContacts(ann) } }
        // Contacts' ringtones ring through the app's ringer, picked first on the sounds page.
        pickAppRinger()

        // From the home: Settings, Configuration, "Customise call screen", its Background sheet's
        // backgrounds, their assigned contacts: Ann (after the add tile), "change", then the setup
        // sheet's ringtone row.
        val backgrounds = FromSetup.backgrounds()
        backgrounds.binding.viewAllContacts.performClick()
        val screen = openNext(backgrounds, ViewAllAssignedContacts::class.java)
        val deadline = System.currentTimeMillis() + 5000
        FromSetup.tapRow(screen.findViewById(R.id.categories_grid), 1)
        val options = screen.supportFragmentManager.fragments.single { it is DialogFragment } as DialogFragment
        options.requireView().findViewById<View>(R.id.assigned_option_change).performClick(); idle()
        val setup = screen.supportFragmentManager.findFragmentByTag("set_something") as DialogFragment
        setup.requireView().findViewById<View>(R.id.setup_ringtone).performClick()
        val page = shadowOf(screen).nextStartedActivityForResult

        // The ringtone page: custom audio with no file picked can't be saved (the system type's
        // ringtone is not kept for it).
        val ringtones = Robolectric.buildActivity(RingtoneSettingActivity::class.java, page.intent).setup().get()
        ringtones.findViewById<View>(R.id.system_sound).performClick()
        ringtones.findViewById<View>(R.id.audio_sound).performClick()
        ringtones.findViewById<View>(R.id.save_button).performClick()
        assertEquals(ringtones.getString(R.string.please_select_a_ringtone), ShadowToast.getTextOfLatestToast())
        assertFalse(ringtones.isFinishing)

        // The system ringtone picker, Play and Stop, then save.
        ringtones.findViewById<View>(R.id.system_sound).performClick()
        ringtones.findViewById<View>(R.id.select_system_ringtone).performClick()
        val picker = shadowOf(ringtones).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val picked = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(ringtones).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30000, 0) }
        val play = ringtones.findViewById<TextView>(R.id.play_button)
        play.performClick()
        assertEquals(picked, ReflectionHelpers.callInstanceMethod<Uri>(ringtones.ringtone!!, "getUri"))
        assertEquals(ringtones.getString(R.string.stop_text), play.text)
        play.performClick()
        assertNull(ringtones.ringtone)
        assertEquals(ringtones.getString(R.string.play), play.text)
        ringtones.findViewById<View>(R.id.save_button).performClick()
        shadowOf(screen).receiveResult(page.intent, shadowOf(ringtones).resultCode, shadowOf(ringtones).resultIntent)
        setup.requireView().findViewById<View>(R.id.setup_save).performClick()
        while (setup.isAdded && System.currentTimeMillis() < deadline + 5000) { Thread.sleep(20); idle() }

        assertEquals(picked, ringtoneRungFor(TestTelecom.call("5550111")))
    }

    /** The sounds page's "Ringtone" row: the page says what it is, and on a fresh install that custom audio needs the app ringer. */
    @Test
    fun theRingtonePageSaysCustomAudioNeedsTheAppRinger() {
        val (settings, sounds) = openSounds()
        sounds.binding.appRow.performClick()
        val ringtones = openNext(settings, RingtoneSettingActivity::class.java)
        assertEquals("Ringtone", ringtones.findViewById<Toolbar>(R.id.toolbar).title)
        ringtones.findViewById<View>(R.id.audio_sound).performClick()
        assertEquals(
            listOf("Calls ring with the system ringer", "Your own audio and video ringtones play only with the app ringer. Change the ringer to use them."),
            listOf(R.id.tv_primary, R.id.tv_secondary).map { ringtones.findViewById<TextView>(it).text.toString() },
        )
    }
}
