package calling

import android.app.Activity
import android.content.Context
import android.telecom.PhoneAccountHandle
import app.telecom.PhoneAccountPreferences
import calls.CallLogUtils
import sim.ContactSimEntry

/** Whether the phone has more than one SIM that can place calls. */
fun Context.hasMultipleSims(): Boolean = CallLogUtils.hasMultipleSims(this)

/** The SIMs that can place calls, in slot order. */
fun Context.getSimEntries(): ArrayList<ContactSimEntry> = CallLogUtils.getSimEntries(this)

/** The SIM remembered for each number, and the default one. */
fun Context.getPhoneAccountPreferences(): PhoneAccountPreferences = CallLogUtils.getPhoneAccountPreferences(this)

/**
 * Calls [number] through the telecom service on [phoneAccount] (the SIM remembered for the number
 * when null); a null or empty number places no call.
 */
fun Activity.placeCall(number: String?, phoneAccount: PhoneAccountHandle? = null) {
    if (number.isNullOrEmpty()) return
    CallLogUtils.placeCall(this, number, phoneAccount)
}

/** Opens the messaging app on a new message to [number]. */
fun Activity.sendMessage(number: String) = CallLogUtils.sendMessage(this, number)

/** Opens the contact [contactId] (the aggregate contact id) in the contacts app. */
fun openContactDetails(contactId: Int, activity: Activity) = CallLogUtils.openContact(contactId, activity)
