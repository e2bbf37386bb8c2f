package com.zenvovo.phoneapp.ui.activities.sounds

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.ParcelableCall
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import ringtone.RingtoneSettingsFragment

/** The home's options menu: Settings, "All settings", then its sounds page. */
fun openSounds(): Pair<MySettingsActivity, RingtoneSettingsFragment> {
    val settings = openSettings(launchHome())
    tapSetting(settings, SettingsFragment::class.java.name)
    tapSetting(settings, "sound_settings")
    return settings to settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as RingtoneSettingsFragment
}

/** The sounds page's ringer row: the ringer screen, its cards (the system's ringer, the app's). */
fun openRingers(sounds: Pair<MySettingsActivity, RingtoneSettingsFragment>): Pair<AppRingerActivity, List<MaterialCardView>> {
    sounds.second.binding.ringerRow.performClick()
    val activity = openNext(sounds.first, AppRingerActivity::class.java)
    val options = activity.findViewById<LinearLayout>(R.id.options_container)
    return activity to (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<MaterialCardView>()
}

/** Picks the ringer card [card] (0: the system's ringer, 1: the app's) on the ringer screen and saves it. */
fun chooseRinger(sounds: Pair<MySettingsActivity, RingtoneSettingsFragment>, card: Int): AppRingerActivity {
    val (activity, cards) = openRingers(sounds)
    cards[card].performClick()
    activity.findViewById<MaterialButton>(R.id.proceed).performClick()
    return activity
}

/** The app's own ringer, picked and saved from the home as a user does, so the next call rings through MyCallService. */
fun pickAppRinger() {
    chooseRinger(openSounds(), 1)
}

/** A call ringing from [number] on the SIM of [handle], as telecom hands it to the in-call service. */
fun ringingCall(number: String, handle: PhoneAccountHandle): Call = TestTelecom.call(number).also {
    val parcelable = ParcelableCall.ParcelableCallBuilder()
        .setId("call-1")
        .setState(Call.STATE_RINGING)
        .setHandle(Uri.fromParts("tel", number, null))
        .setHandlePresentation(TelecomManager.PRESENTATION_ALLOWED)
        .setAccountHandle(handle)
        .setCallDirection(Call.Details.DIRECTION_INCOMING)
        .setCreationTimeMillis(System.currentTimeMillis())
        .setChildCallIds(emptyList())
        .setConferenceableCallIds(emptyList())
        .setCannedSmsResponses(emptyList())
        .createParcelableCall()
    shadowOf(it).setDetails(Call.Details.createFromParcelableCall(parcelable))
}

/**
 * Hands [call] to the in-call service that telecom binds (the package's enabled one: MyCallService,
 * or MyCallServiceSystemRingtone once the system ringer is chosen), with custom call screens on as
 * the customize page stores it, and answers the uri of the ringtone the app's ringtone service then
 * plays (null when the app leaves ringing to the system).
 */
fun ringtoneRungFor(call: Call): Uri? {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BACKGROUND_ENABLED", true).commit()
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30000, 0) }
    val ringer = Robolectric.buildService(RingtoneService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RingtoneService::class.java), ringer.onBind(null))
    // Calls another test left with the call manager would make this one a waiting call.
    CallManager.getInstance()?.clearCalls()
    val bound = app.packageManager.queryIntentServices(Intent(InCallService.SERVICE_INTERFACE).setPackage(app.packageName), 0).single()
    val service = Robolectric.buildService(Class.forName(bound.serviceInfo.name).asSubclass(InCallService::class.java)).create().bind()
    shadowOf(Looper.getMainLooper()).idle()
    service.get().onCallAdded(call)
    val deadline = System.currentTimeMillis() + 5000
    while (ringer.ringtone == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    val rung = ringer.ringtone?.let { ReflectionHelpers.callInstanceMethod<Uri>(it, "getUri") }
    service.unbind()
    return rung
}
