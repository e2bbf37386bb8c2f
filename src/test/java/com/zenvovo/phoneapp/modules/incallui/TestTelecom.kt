package com.zenvovo.phoneapp.modules.incallui

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.InCallService
import android.telecom.ParcelableCall
import android.telecom.DisconnectCause
import android.telecom.Phone
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.MotionEvent
import android.view.View
import com.zenvovo.phoneapp.R
import com.android.internal.telecom.IInCallAdapter
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.reflect.Proxy

/**
 * What the tests give the app in place of telecom and the contacts provider: a ringing Call whose
 * requests (answer, reject, disconnect...) telecom's adapter records in [requests], its state changes
 * as telecom makes them ([setState]), and one contact served to phone-number lookups.
 */
object TestTelecom {

    val requests = mutableListOf<String>()

    /**
     * A call from [number] (to it, for an outgoing [direction]) in telecom [state] with [capabilities],
     * on the SIM of [account], its requests recorded in [requests].
     */
    fun call(
        number: String, state: Int = Call.STATE_RINGING, id: String = "call-1", capabilities: Int = 0,
        direction: Int = Call.Details.DIRECTION_INCOMING, account: PhoneAccountHandle? = null,
    ): Call {
        val adapterBinder = Proxy.newProxyInstance(
            IInCallAdapter::class.java.classLoader, arrayOf(IInCallAdapter::class.java)
        ) { _, method, _ ->
            if (method.name != "asBinder") requests.add(method.name)
            null
        } as IInCallAdapter
        val adapter = InCallAdapter(adapterBinder)
        val call = ReflectionHelpers.callConstructor(
            Call::class.java,
            ClassParameter(Phone::class.java, null),
            ClassParameter(String::class.java, id),
            ClassParameter(InCallAdapter::class.java, adapter),
            ClassParameter(String::class.java, "com.zenvovo.phoneapp"),
            ClassParameter(Int::class.javaPrimitiveType!!, 35),
        )
        shadowOf(call).setDetails(details(number, state, id, capabilities, 0L, direction, account, null))
        shadowOf(call).setState(state)
        return call
    }

    /**
     * Telecom moves [call] to [state] (an answered call gets its connect time, an ended one its
     * [cause]) and tells its callbacks.
     */
    fun setState(call: Call, state: Int, cause: DisconnectCause? = null) {
        val old = call.details
        val connected = if (state == Call.STATE_ACTIVE && old.connectTimeMillis == 0L) System.currentTimeMillis() else old.connectTimeMillis
        shadowOf(call).setDetails(details(old.handle.schemeSpecificPart, state, old.telecomCallId, old.callCapabilities, connected,
            old.callDirection, old.accountHandle, cause))
        shadowOf(call).setState(state)
        shadowOf(call).triggerStateChanged(state)
    }

    private fun details(
        number: String, state: Int, id: String, capabilities: Int, connected: Long,
        direction: Int, account: PhoneAccountHandle?, cause: DisconnectCause?,
    ): Call.Details {
        val parcelable = ParcelableCall.ParcelableCallBuilder()
            .setId(id)
            .setState(state)
            .setCapabilities(capabilities)
            .setHandle(Uri.fromParts("tel", number, null))
            .setHandlePresentation(TelecomManager.PRESENTATION_ALLOWED)
            .setCallDirection(direction)
            .setAccountHandle(account)
            .setDisconnectCause(cause)
            .setCreationTimeMillis(System.currentTimeMillis())
            .setConnectTimeMillis(connected)
            .setChildCallIds(emptyList())
            .setConferenceableCallIds(emptyList())
            .setCannedSmsResponses(emptyList())
            .createParcelableCall()
        return Call.Details.createFromParcelableCall(parcelable)
    }

    /**
     * Telecom binds the package's enabled call service (the system ringer's on a fresh install,
     * MyCallService once the app's ringer is picked), which may bind the ringtone service; returns both.
     */
    fun bindCallService(): Pair<InCallService, RingtoneService> {
        val app = RuntimeEnvironment.getApplication()
        val ringtone = Robolectric.buildService(RingtoneService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RingtoneService::class.java), ringtone.onBind(Intent()))
        val bound = app.packageManager.queryIntentServices(Intent(InCallService.SERVICE_INTERFACE).setPackage(app.packageName), 0).single()
        val type = Class.forName(bound.serviceInfo.name).asSubclass(InCallService::class.java)
        return Robolectric.buildService(type).create().bind().get() to ringtone
    }

    /**
     * The screen the call service starts once it has handled its calls (it reads the sound-profile
     * rules, a database read, first): set up, or null when it starts none within a few seconds.
     * Screens that the test's taps started before are passed over.
     */
    fun startedScreen(): MainCallActivity? = startedController()?.get()

    /** [startedScreen] with its lifecycle in the test's hands. */
    fun startedController(): ActivityController<MainCallActivity>? {
        val app = RuntimeEnvironment.getApplication()
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            if (started?.component?.className == MainCallActivity::class.java.name) {
                return Robolectric.buildActivity(MainCallActivity::class.java, started).setup()
                    .also { shadowOf(Looper.getMainLooper()).idle() }
            }
            Thread.sleep(20)
        }
        return null
    }

    /** Answers on [screen]'s default answer style: drags its thumb to the answer end of its track. */
    fun slideToAnswer(screen: MainCallActivity) {
        val thumb = screen.findViewById<View>(R.id.in_call_answer_thumb)
        val x = screen.findViewById<View>(R.id.in_call_answer_track).width.toFloat()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x)) {
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, at, 0f, 0)
            thumb.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Serves [name] as the contact of every number looked up. */
    fun contact(name: String) {
        Contacts.name = name
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
    }

    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val columns = projection ?: arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
            return MatrixCursor(columns).apply {
                addRow(columns.map { if (it == ContactsContract.PhoneLookup.DISPLAY_NAME) name else null })
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            var name = ""
        }
    }
}
