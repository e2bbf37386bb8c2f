package app.ui.callbacks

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
