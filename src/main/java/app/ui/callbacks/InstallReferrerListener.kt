/*
 * Decides how first launch continues once the Play install referrer service answers. On an OK code
 * it reads the referrer string and pulls referral_code out of its key=value pairs. When a code is
 * found and REFERRAL_VALIDATED is not set, it saves the code with the install and click times and
 * shows ContactsFragment2. Every branch of both callbacks hands control back through
 * activity.proceed().
 */
package app.ui.callbacks

import com.android.installreferrer.api.InstallReferrerStateListener
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.android.installreferrer.api.InstallReferrerClient
import app.analytics.AppUtils
import app.playback.ContactsFragment2

class InstallReferrerListener(
    private val activity: FirstLaunchActivity,
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        AppUtils.log("InstallReferrerClient : $responseCode")
        // Codes other than OK skip referral handling entirely.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            // Times default to now and referralCode to empty, so if reading fails, the empty code
            // takes the no-referral path.
            var installTime = System.currentTimeMillis()
            var clickTime = System.currentTimeMillis()
            var referralCode: String? = ""
            try {
                // Reading the details can throw, for example when the service connection is gone;
                // the outer catch covers it.
                val referralResponse = activity.referrerClient.installReferrer
                try {
                    AppUtils.log("InstallReferrerClient : ${referralResponse.installReferrer}")
                    val referrer = referralResponse.installReferrer
                    // Both timestamps come from the API in seconds.
                    clickTime = referralResponse.referrerClickTimestampSeconds
                    installTime = referralResponse.installBeginTimestampSeconds
                    // The referrer is a query string of key=value pairs.
                    val map = LinkedHashMap<String, String>()
                    // "utm_source=x&referral_code=ABC" gives {utm_source=x, referral_code=ABC};
                    // parts without exactly one "=" are dropped. A null referrer throws here and
                    // is caught, leaving referralCode empty.
                    for (part in referrer!!.split("&")) {
                        val pair = part.split("=")
                        if (pair.size == 2) {
                            // A repeated key keeps its last value: referral_code=A&referral_code=B
                            // yields B.
                            map[pair[0]] = pair[1]
                        }
                    }
                    // A missing key leaves referralCode null, which takes the no-referral path below.
                    referralCode = map["referral_code"]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            // A null or empty code clears any stored referral by saving null.
            if (referralCode.isNullOrEmpty()) {
                activity.appPrefs().saveReferralInfo(null)
                activity.proceed()
                return
            }
            // With REFERRAL_VALIDATED already true, a found code is neither saved nor shown; the
            // default false lets a fresh install through.
            if (activity.appPrefs().inner.getBoolean("REFERRAL_VALIDATED", false)) {
                activity.proceed()
            } else {
                // The flow continues through proceed() first; saving and the dialog follow it.
                activity.proceed()
                AppUtils.log("InstallReferrerClient : We found a referral code > $referralCode, install time : $installTime, click time : $clickTime")
                activity.appPrefs().saveReferralInfo(
                    ReferralInfo(
                        referralCode,
                        installTime,
                        clickTime
                    )
                )
                // Shown on the activity's fragment manager under the tag new_user.
                ContactsFragment2().show(activity.supportFragmentManager, "new_user")
            }
            return
        }
        activity.proceed()
    }

    /**
     * A dropped connection also continues the flow, without referral data.
     */
    override fun onInstallReferrerServiceDisconnected() {
        activity.proceed()
    }

}
