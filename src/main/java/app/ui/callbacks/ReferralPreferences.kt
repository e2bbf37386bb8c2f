package app.ui.callbacks

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Stores the install referral found on first launch under the "REFERRAL_INFO" preference, where
 * the reward claim reads it back; null removes it.
 */
fun JoltPreference.saveReferralInfo(info: ReferralInfo?) {
    val editor = prefs.edit()
    if (info == null) {
        editor.remove(JoltPreference.KEY_REFERRAL_INFO)
    } else {
        editor.putString(JoltPreference.KEY_REFERRAL_INFO, gson.toJson(info))
    }
    editor.apply()
}

/**
 * Keeps the signed-in user's account on the app's server under REFERRAL_INFO, where the claim
 * history, the invite dialog and the backup screens read it. The install referral stored under the
 * same key (code, install and click times) is kept: the account's fields are added beside it.
 */
fun JoltPreference.saveAccount(info: referral.ReferralInfo) {
    val stored = prefs.getString(JoltPreference.KEY_REFERRAL_INFO, null)
    val merged = try {
        stored?.let { JsonParser.parseString(it).asJsonObject }
    } catch (e: Exception) {
        null
    } ?: JsonObject()
    for ((key, value) in gson.toJsonTree(info).asJsonObject.entrySet()) merged.add(key, value)
    prefs.edit().putString(JoltPreference.KEY_REFERRAL_INFO, merged.toString()).apply()
}
