/*
 * A Robolectric test that puts a caller in a fake contacts provider with a solid red photo and
 * turns on custom call screens through the setup screen. It then turns on the contact-photo switch
 * in settings and rings from the caller's number. Native graphics mode makes bitmap encoding,
 * decoding and pixel reads work on real pixels, so the centre pixel of the background image can be
 * compared with red.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import contacts.testing.FakeContactsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Settings' "Contact photo as call background": a caller with a photo and no call screen of their own rings with the photo behind the card. */
@RunWith(RobolectricTestRunner::class)
class ContactPhotoBackgroundTest {

    @Before
    fun setUp() {
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCallerWithAPhotoShowsItBehindTheCallCard() {
        val app = RuntimeEnvironment.getApplication()
        // The database is one instance from getDatabase; clearing its tables drops backgrounds
        // stored by earlier tests. This runs on Dispatchers.IO, off the test's main thread.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val photo = File(app.filesDir, "ann-photo.png").apply {
            // A 20 by 20 bitmap filled red and written as PNG; PNG is lossless, so the decoded
            // photo stays pure red.
            outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The contact's number matches the call's number "5550100", so the ringing call resolves
        // to this contact and its photo.
        FakeContactsProvider.install().addContact(1, "Ann", "Lee", numbers = listOf("5550100"), photo = Uri.fromFile(photo).toString())
        // Custom call screens on (Settings, Configuration, Customise call screen; past the trial they need pro).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        // Tapping the top message turns custom call screens on; idle lets that change finish
        // before settings open.
        FromSetup.setup().findViewById<View>(R.id.customize_top_message).performClick()
        FromSetup.idle()

        // Settings, "All settings": the contact photo switch.
        val settings = openSettings(launchHome())
        tapSetting(settings, SettingsFragment::class.java.name)
        val page = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
        page.findPreference<SwitchPreference>("use_contact_image_as_background")!!.performClick()

        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        val screen = TestTelecom.startedScreen()!!
        val image = screen.findViewById<ImageView>(R.id.incall_background_image)
        // The photo loads asynchronously, so the test waits until a bitmap has been set.
        FromSetup.waitFor { image.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.incall_background).visibility)
        val drawn = (image.drawable as BitmapDrawable).bitmap
        // The source is a single colour, so any scaling or cropping still leaves red at the
        // centre.
        assertEquals(Color.RED, drawn.getPixel(drawn.width / 2, drawn.height / 2))
    }
}
