package com.zenvovo.phoneapp.ui.activities.sounds

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.CallSIMFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ringtone picked for the second SIM on the SIM ringtones page (Settings, "Call and SIM") is what the call service rings with. */
@RunWith(RobolectricTestRunner::class)
class SIMRingtonesActivityTest {

    @Test
    fun theRingtonePickedForASimRingsItsCalls() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telecom = app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        val handles = (1..2).map { PhoneAccountHandle(ComponentName(app, "sim"), "sim$it") }
        handles.forEachIndexed { i, handle ->
            telecom.registerPhoneAccount(PhoneAccount.builder(handle, "SIM ${i + 1}")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build())
        }

        // SIM ringtones ring through the app's ringer, picked first on the sounds page.
        pickAppRinger()
        val settings = openSettings(launchHome())
        tapSetting(settings, CallSIMFragment::class.java.name)
        tapSetting(settings, "pref_sim_ringtones")
        val activity = openNext(settings, SIMRingtonesActivity::class.java)
        val list = activity.findViewById<LinearLayout>(R.id.sim_slot_container)
        // The page lists the SIMs after the first.
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val picked = Uri.parse("content://media/internal/audio/media/11")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked))

        // A call rings on the second SIM.
        assertEquals(picked, ringtoneRungFor(ringingCall("5550111", handles[1])))
    }

    /** A fresh install rings with the system ringer: the page says SIM ringtones need the app ringer across its width, and its button opens the ringer page. */
    @Test
    fun aFreshInstallsPageSaysItsRingtonesNeedTheAppRinger() {
        val settings = openSettings(launchHome())
        tapSetting(settings, CallSIMFragment::class.java.name)
        tapSetting(settings, "pref_sim_ringtones")
        val activity = openNext(settings, SIMRingtonesActivity::class.java)
        assertEquals(
            listOf("Calls ring with the system ringer", "SIM ringtones play only with the app ringer. Change the ringer to use them."),
            listOf(R.id.tv_primary, R.id.tv_secondary).map { activity.findViewById<TextView>(it).text.toString() },
        )
        assertEquals(activity.window.decorView.width, activity.findViewById<View>(R.id.issues_layout).width)
        activity.findViewById<View>(R.id.btn_groove_issue).performClick()
        assertEquals(AppRingerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
