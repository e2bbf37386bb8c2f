package app.telecom

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.telecom.PhoneAccountHandle
import app.phone.PhoneNumberUtils
import calls.CallLogUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Manages SIM account preferences and remembered SIM for each contact.
 * Handles both remembering preferred SIM and per-contact SIM preferences.
 */
class PhoneAccountPreferences(private val context: Context) {
    /**
     * Keys here are REMEMBER_SIM_PREFERRED, SIM_ASK_EVERYTIME and "remembered_sim" followed by a
     * normalized number.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "OBRETIA_DIALER",
        Context.MODE_PRIVATE
    )
    
    /**
     * Get the preferred SIM PhoneAccountHandle considering remembered SIM preferences.
     * @return The preferred PhoneAccountHandle, or null if not found
     */
    fun getPreferredPhoneAccount(): PhoneAccountHandle? {
        // Without a TelecomManager the result is null, even if a SIM is remembered.
        val telecommanager = CallLogUtils.getTelecomManager(context) ?: return null
        val defaultOutgoingAccount = telecommanager.getDefaultOutgoingPhoneAccount("tel")
        
        // Malformed stored JSON counts as no remembered SIM rather than an error.
        val json = prefs.getString(REMEMBER_SIM_PREFERRED, null)
        val remembered = if (json != null) {
            try {
                Gson().fromJson(json, RememberedSim::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } else null
        
        // Precedence: the remembered SIM, then "ask every time" (null), then the system default
        // outgoing account. Ask-every-time has no effect while a SIM is remembered.
        return if (remembered != null) {
            // Use the remembered SIM preference
            PhoneAccountHandle(
                ComponentName(remembered.packageName, remembered.className),
                remembered.id
            )
        } else if (prefs.getBoolean(SIM_ASK_EVERYTIME, false)) {
            // Always ask, return null
            null
        } else {
            // Use default outgoing account
            defaultOutgoingAccount
        }
    }
    
    /**
     * Get the preferred SIM PhoneAccountHandle for a specific phone number.
     * Checks for per-contact SIM preference first, then falls back to default.
     * @param phoneNumber The phone number to check
     * @return The preferred PhoneAccountHandle, or null if not found
     */
    fun getPhoneAccountForNumber(phoneNumber: String?): PhoneAccountHandle? {
        // Numbers are normalized on both read and write, so numbers that normalize alike share one
        // key.
        val normalizedNumber = phoneNumber?.let { PhoneNumberUtils.normalize(it) }
        if (normalizedNumber.isNullOrEmpty()) {
            // If no phone number to check, fallback to default preferred account
            return getPreferredPhoneAccount()
        }
        
        // Check if we have a preference for this specific number
        val json = prefs.getString(
            "remembered_sim" + normalizedNumber,
            null
        )
        val remembered = if (json != null) {
            try {
                Gson().fromJson(json, RememberedSim::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } else null
        
        // A per-number entry wins over the global remembered SIM, ask-every-time and the default
        // account.
        return if (remembered != null) {
            // Use the remembered SIM preference for this contact
            PhoneAccountHandle(
                ComponentName(remembered.packageName, remembered.className),
                remembered.id
            )
        } else {
            // No specific SIM for this number, use preferred (default) SIM
            getPreferredPhoneAccount()
        }
    }
    
    /**
     * Save a phone account preference for a specific number.
     * @param phoneNumber The phone number (or null to set as default preference)
     * @param phoneAccount The PhoneAccountHandle to remember (or null to clear)
     */
    fun rememberPhoneAccount(phoneNumber: String?, phoneAccount: PhoneAccountHandle?) {
        val normalizedNumber = phoneNumber?.let { PhoneNumberUtils.normalize(it) }
        
        // If no phone number is provided, save as a default pattern preference
        if (normalizedNumber.isNullOrEmpty()) {
            // With no usable number, the choice also becomes the global remembered SIM, which
            // overrides ask-every-time.
            prefs.edit()
                .putPhoneAccount(REMEMBER_SIM_PREFERRED, phoneAccount)
                .apply()
        }
        
        // Always save the preference for this specific contact
        prefs.edit()
            .putPhoneAccount(
                "remembered_sim" + normalizedNumber,
                phoneAccount
            )
            .apply()
    }
    
    /**
     * Set the "Always Ask" preference.
     * @param alwaysAsk true to always ask for SIM selection
     */
    fun setAskEveryTime(alwaysAsk: Boolean) {
        // Takes effect only when no global remembered SIM is stored, because
        // getPreferredPhoneAccount checks that first.
        prefs.edit().putBoolean(SIM_ASK_EVERYTIME, alwaysAsk).apply()
    }
    
    companion object {
        private const val REMEMBER_SIM_PREFERRED = "REMEMBER_SIM_PREFERRED"
        private const val SIM_ASK_EVERYTIME = "SIM_ASK_EVERYTIME"
    }
}
