package com.zenvovo.phoneapp.modules.incallui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.ParcelableCall
import android.telecom.Phone
import android.telecom.TelecomManager
import com.android.internal.telecom.IInCallAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.reflect.Proxy

/**
 * What the tests give the app in place of telecom and the contacts provider: a ringing Call whose
 * requests (answer, reject, disconnect...) telecom's adapter records in [requests], and one
 * contact served to phone-number lookups.
 */
object TestTelecom {

    val requests = mutableListOf<String>()

    /** A call from [number] in telecom [state] with [capabilities], its requests recorded in [requests]. */
    fun call(number: String, state: Int = Call.STATE_RINGING, id: String = "call-1", capabilities: Int = 0): Call {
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
        val parcelable = ParcelableCall.ParcelableCallBuilder()
            .setId(id)
            .setState(state)
            .setCapabilities(capabilities)
            .setHandle(Uri.fromParts("tel", number, null))
            .setHandlePresentation(TelecomManager.PRESENTATION_ALLOWED)
            .setCallDirection(Call.Details.DIRECTION_INCOMING)
            .setCreationTimeMillis(System.currentTimeMillis())
            .setChildCallIds(emptyList())
            .setConferenceableCallIds(emptyList())
            .setCannedSmsResponses(emptyList())
            .createParcelableCall()
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(parcelable))
        shadowOf(call).setState(state)
        return call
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
