package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivity
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import calls.CallLogUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ringtone.RingtoneSettingsFragment

/** The settings page of SettingsFragment opens from Settings ("All settings"), and its rows from there. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What telecom's intent for the blocked numbers screen asks for. */
    private val BLOCKED_NUMBERS = "android.telecom.action.MANAGE_BLOCKED_NUMBERS"

    @Test
    fun speedDialTheDefaultSimBlockedNumbersFlashAndSoundsOpenFromSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telecom = app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        val sims = (1..2).map { PhoneAccountHandle(ComponentName(app, "sim"), "sim$it") }
        sims.forEachIndexed { i, handle ->
            telecom.registerPhoneAccount(PhoneAccount.builder(handle, "SIM ${i + 1}")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build())
        }
        shadowOf(telecom).setManageBlockNumbersIntent(Intent(BLOCKED_NUMBERS))

        // The home's options menu: Settings, then its "All settings" row.
        val settings = openSettings(launchHome())
        tapSetting(settings, SettingsFragment::class.java.name)
        fun shown() = settings.supportFragmentManager.findFragmentById(R.id.fragment_container)
        val page = shown() as SettingsFragment
        fun row(key: String) = page.findPreference<Preference>(key)!!

        row("manage_speed_dial").performClick()
        assertEquals(ManageSpeedDialActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // The default SIM: the second one is chosen, kept for calls and shown.
        row("default_sim").performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(3, list.adapter.count)
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        idle()
        assertEquals("sim2", CallLogUtils.getPhoneAccountPreferences(app).getPhoneAccountForNumber(null)!!.id)
        assertEquals("SIM 2", row("default_sim").summary)

        row("blockedContacts").performClick()
        val blocked = shadowOf(settings).nextStartedActivity
        assertEquals(BLOCKED_NUMBERS, blocked.action)
        // The app, as the default phone app, answers it with its own blocked numbers screen.
        assertEquals(BlockedActivity::class.java.name, app.packageManager.resolveActivity(blocked, 0)!!.activityInfo.name)

        // Flash alerts: stored where the call service reads it.
        (row("flash_alerts") as SwitchPreference).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("flash_alerts", false))

        row("call_waiting_sound").performClick()
        assertEquals(CallWaitingSoundActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // Ringtones and sounds: the app's sound page, whose rows open the sound screens.
        row("sound_settings").performClick()
        idle()
        val sounds = shown() as RingtoneSettingsFragment
        sounds.binding.callWaitingRow.performClick()
        assertEquals(CallWaitingSoundActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
