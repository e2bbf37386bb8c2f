/*
 * Opens settings from the home's options menu and walks its preference pages. page always reads
 * the fragment now in fragment_container, so after open or back it refers to the new page. open
 * clicks an entry, by default the one keyed with the target's class name, runs the looper and
 * asserts that page came up; back presses back and runs the looper. The tests cover page titles,
 * auto redial's dependence on voicemail, voicemail's purchase check, and the entries that start
 * other activities.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.CallSIMFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.MiscellaneousSettingsFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.OthersFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.CallPreferences

/** Settings (the home's options menu): each page opens from its entry under its title, and a changed setting reaches the code that reads it. */
@RunWith(RobolectricTestRunner::class)
class MySettingsActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own home and
     * settings activity.
     */
    private val activity = openSettings(launchHome())
    private val toolbar get() = activity.findViewById<Toolbar>(R.id.toolbar)
    /**
     * A getter, so each read finds the fragment shown now rather than the root page.
     */
    private val page get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat

    /**
     * The key defaults to the page's class name; the redial page is the exception, reached through
     * "pref_auto_redial_setting".
     */
    private fun open(page: Class<*>, key: String = page.name) {
        this.page.findPreference<Preference>(key)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page, this.page.javaClass)
    }

    private fun back() {
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachPageOpensUnderItsTitleAndBackReturnsToTheRoot() {
        mapOf(
            AppearanceFragment::class.java to R.string.appearance,
            ConfigurationFragment::class.java to R.string.configuration,
            CallSIMFragment::class.java to R.string.call_and_sim,
            MiscellaneousSettingsFragment::class.java to R.string.miscellaneous,
            OthersFragment::class.java to R.string.others,
        ).forEach { (page, title) ->
            open(page)
            assertEquals(activity.getString(title), toolbar.title)
            back()
            // Every page returns to the root, whose title is the "more" string.
            assertEquals(activity.getString(R.string.more), toolbar.title)
        }
    }

    @Test
    fun theOneAutoRedialRowOpensItsPageAndRedialTurnedOnWithVoicemailIsShownOnIt() {
        open(ConfigurationFragment::class.java)
        // One row for auto redial: its summary's row opens the redial page.
        assertEquals(1, (0 until page.preferenceScreen.preferenceCount).count { "redial" in page.preferenceScreen.getPreference(it).title.toString().lowercase() })
        open(AutoRedialSetting::class.java, "pref_auto_redial_setting")
        assertEquals(activity.getString(R.string.redial_settings), toolbar.title)

        val redial = page.findPreference<SwitchPreference>(activity.getString(R.string.key_auto_redial))!!
        // With voicemail off, the click shows a dialog first. Confirming it turns the switch on
        // only after the looper runs.
        redial.performClick()
        // Voicemail is off: the page asks to turn it on first.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(redial.isChecked)
        // Checks the stored value through CallPreferences, the code that reads it, and not only
        // the switch.
        assertTrue(CallPreferences.isAutoRedialEnabled(activity))

        back()
        val summary = page.findPreference<Preference>("pref_auto_redial_setting")!!.summary
        // The configuration row's summary follows the setting: it must no longer read as disabled.
        assertTrue(summary != activity.getString(R.string.auto_redial_disabled))
        // All settings' row opens the same page.
        back()
        open(SettingsFragment::class.java)
        open(AutoRedialSetting::class.java, "pref_auto_redial_setting")
    }

    @Test
    fun theVoicemailSwitchKeepsItsPurchaseCheckAndAutoRedialReadsIt() {
        open(CallSIMFragment::class.java)
        page.findPreference<Preference>("pref_voicemail")!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The voicemail screen is built from the intent the entry started, as it would open
        // outside the test.
        val voicemail = Robolectric.buildActivity(VoicemailSetting::class.java, intent).setup().get()
        val switch = voicemail.binding.contentView as SwitchCompat
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Marks the switch pressed before clicking, as a touch would, then runs the looper.
        fun press() = switch.apply { isPressed = true }.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

        press()
        // Without a purchase, the press shows a dialog; the switch and the stored
        // VOICEMAIL_SETTING both stay off.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(switch.isChecked)
        assertFalse(prefs.getBoolean("VOICEMAIL_SETTING", false))

        // A non-empty token under is_user_purchased counts as a purchase for this check.
        prefs.edit().putString("is_user_purchased", "test-purchase-token").commit()
        press()
        assertTrue(switch.isChecked)
        assertTrue(prefs.getBoolean("VOICEMAIL_SETTING", false))

        // With voicemail on, auto redial turns on without asking.
        back()
        open(ConfigurationFragment::class.java)
        open(AutoRedialSetting::class.java, "pref_auto_redial_setting")
        val redial = page.findPreference<SwitchPreference>(activity.getString(R.string.key_auto_redial))!!
        redial.performClick()
        // No dialog and no looper run this time: with voicemail already on, the switch turns on
        // right away.
        assertTrue(redial.isChecked)
    }

    @Test
    fun theEntriesThatOpenOtherScreensStartThem() {
        fun starts(key: String, screen: String) {
            page.findPreference<Preference>(key)!!.performClick()
            // The key is the failure message, so a failed assertion names the entry that started
            // the wrong screen.
            assertEquals(key, "com.zenvovo.phoneapp.ui.activities.$screen", shadowOf(activity).nextStartedActivity.component!!.className)
        }
        starts("backup_restore", "backup.GoogleDriveBackup")
        starts("contact_support", "ContactSupport")
        // Appearance, configuration and call-and-SIM entries are reached from their own pages,
        // with back in between returning to the root.
        open(AppearanceFragment::class.java)
        starts("app_icon", "AppIconActivity")
        starts("tabs", "morecustomization.TabsActivity")
        starts("contact_avatar", "morecustomization.ContactAvatarActivity")
        back()
        open(ConfigurationFragment::class.java)
        starts("pref_display_incoming_call_as", "DisplayIncomingCallAsActivity")
        back()
        open(CallSIMFragment::class.java)
        starts("pref_sim_ringtones", "sounds.SIMRingtonesActivity")
    }
}
