/*
 * Writes a PhoneAccountHandle into preferences as JSON of its component package, class name and
 * id. This is the form PhoneAccountPreferences reads back with Gson.
 */
package app.telecom

import android.content.SharedPreferences
import android.telecom.PhoneAccountHandle
import com.google.gson.Gson

/**
 * Extension functions to help with PhoneAccountHandle serialization in SharedPreferences.
 */
fun SharedPreferences.Editor.putPhoneAccount(
    key: String,
    phoneAccount: PhoneAccountHandle?
): SharedPreferences.Editor {
    return if (phoneAccount != null) {
        val remembered = RememberedSim(
            phoneAccount.componentName.packageName,
            phoneAccount.componentName.className,
            phoneAccount.id
        )
        putString(key, Gson().toJson(remembered))
    } else {
        // Putting a null string removes the key, so a null account clears any stored choice.
        putString(key, null)
    }
}
