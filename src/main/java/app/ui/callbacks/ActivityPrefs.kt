package app.ui.callbacks

import app.inject.BaseActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The screen's settings store (the same [JoltPreference] as [BaseActivity.prefs]). */
fun BaseActivity.appPrefs(): JoltPreference = prefs

/** Glide's request manager for this screen. */
fun android.app.Activity.glide(): com.bumptech.glide.RequestManager = com.bumptech.glide.Glide.with(this)

/**
 * Brings the purchase state up to date before a lock check. The state is the stored purchase token
 * (written by the billing flow), which the checks read each time, so nothing is cached here.
 */
fun com.zenvovo.phoneapp.ui.activities.AnsweringStyle.syncPurchases() = Unit

/** Tells the user that [messageRes] needs pro and offers the pro page; [source] names the prompt's origin. */
fun com.zenvovo.phoneapp.ui.activities.AnsweringStyle.showPurchasePrompt(messageRes: Int, source: String?) {
    app.analytics.AppUtils.logEvent(analytics.AnalyticsEvent("PRO_FROM_${source ?: "ANSWER_STYLE"}", 1))
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setMessage(messageRes)
        .setPositiveButton(com.zenvovo.phoneapp.R.string.get_pro) { _, _ ->
            try {
                startActivity(android.content.Intent().setClassName(this, "com.zenvovo.phoneapp.ui.activities.JoltProPackages"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        .setNegativeButton(com.zenvovo.phoneapp.R.string.cancel, null)
        .show()
}
