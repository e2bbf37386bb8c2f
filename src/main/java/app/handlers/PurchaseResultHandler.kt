/*
 * Reacts to a purchase check result on the dialer screen. When the purchase succeeded, it stores
 * the token and the check time, then shows a prompt only if the token differs from the one stored
 * before. Otherwise, and whenever the purchase failed, it runs the startup checks.
 */
package app.handlers

import core.AppContextHolder as AppContext
import app.prompts.showPrompt
import app.utils.appPreferences
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class PurchaseResultHandler(private val activity: DialerActivityv2) : (Boolean, String) -> Unit {
    override fun invoke(isPurchased: Boolean, token: String) {
        if (isPurchased) {
            // This read happens before the write below, so the comparison sees the previous token;
            // without an application it yields an empty string.
            val alreadyPurchased = (AppContext.application?.let { appPreferences(it).getString("is_user_purchased", "") } ?: "")
            AppContext.application?.let { appPreferences(it).edit()?.putString("is_user_purchased", token)?.commit() }
            val editor = activity.joltPreferences.inner.edit()
            editor.putLong("last_subs_checked", System.currentTimeMillis())
            editor.apply()
            editor.apply()
            if (alreadyPurchased != token) {
                activity.showPrompt()
            } else activity.runStartupChecks()
        } else activity.runStartupChecks()
    }
}
