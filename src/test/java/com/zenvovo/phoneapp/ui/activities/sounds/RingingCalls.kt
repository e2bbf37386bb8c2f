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
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers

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
