package app.backup

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.model.TrialInfo
import core.AppContextHolder

/**
 * Pro, trial and ad gates, read from the app's default preferences.
 *
 * - Pro: a purchase token stored under "is_user_purchased" (written only by the purchase flow).
 * - Trial: a [TrialInfo] stored as JSON under "TRIAL_INFO"; with none stored the trial counts as
 *   ended. "TYPE_TRIAL" lifts the limits and the ads until it ends, "TYPE_ADS_FREE" only the ads.
 * - The limits themselves ("limit_users_after_trial") come from the remote config through
 *   [DeviceCheck]; the gates here only say whether they apply to this user.
 */
object FeatureFlags {

    const val KEY_PURCHASE_TOKEN = "is_user_purchased"
    const val KEY_TRIAL_INFO = "TRIAL_INFO"
    const val KEY_REFERRAL_INFO = "REFERRAL_INFO"
    const val KEY_REWARD_CLAIMED = "REWARD_CLAIMED"

    const val TYPE_TRIAL = "TYPE_TRIAL"
    const val TYPE_ADS_FREE = "TYPE_ADS_FREE"

    private const val DAY_MS = 24L * 60L * 60L * 1000L

    private fun prefs(): SharedPreferences? =
        AppContextHolder.context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    /** The purchase token that the purchase flow stored, or "" when there is none. */
    @JvmStatic
    fun purchaseToken(context: Context? = AppContextHolder.context): String =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString(KEY_PURCHASE_TOKEN, "") } ?: ""

    /** A pro user is one with a purchase token. */
    @JvmStatic
    fun isPro(): Boolean = purchaseToken().isNotEmpty()

    /** True for a pro user; RebootReceiver re-arms the trial expiry for everyone else. */
    @JvmStatic
    fun isValid(): Boolean = isPro()

    /** The stored trial, or an ended one (endsOn = 0) when none was stored or it can't be read. */
    @JvmStatic
    fun getTrialInfo(): TrialInfo {
        val json = prefs()?.getString(KEY_TRIAL_INFO, null) ?: return TrialInfo(endsOn = 0L)
        return try {
            Gson().fromJson(json, TrialInfo::class.java) ?: TrialInfo(endsOn = 0L)
        } catch (e: Exception) {
            TrialInfo(endsOn = 0L)
        }
    }

    @JvmStatic
    fun saveTrialInfo(trialInfo: TrialInfo) {
        prefs()?.edit()?.putString(KEY_TRIAL_INFO, Gson().toJson(trialInfo))?.apply()
    }

    private fun isTrialRunning(vararg types: String): Boolean {
        val trial = getTrialInfo()
        val type = trial.type.ifEmpty { TYPE_TRIAL }
        return type in types && trial.endsOn > System.currentTimeMillis()
    }

    // ---- limits: true when the limits apply (not pro, no full trial running) ----

    @JvmStatic
    fun isEnabled(): Boolean = !isPro() && !isTrialRunning(TYPE_TRIAL)

    @JvmStatic
    fun isLimitEnabled(): Boolean = isEnabled()

    @JvmStatic
    fun isPremiumEnabled(): Boolean = isEnabled()

    @JvmStatic
    fun isMediaBackgroundCheckEnabled(): Boolean = isEnabled()

    // ---- ads: shown unless pro or a trial (full or ads-free) is running ----

    @JvmStatic
    fun shouldShowAds(): Boolean = !isPro() && !isTrialRunning(TYPE_TRIAL, TYPE_ADS_FREE)

    @JvmStatic
    fun isAdsEnabled(): Boolean = shouldShowAds()

    @JvmStatic
    fun isAdEnabled(): Boolean = shouldShowAds()

    @JvmStatic
    fun canShowAds(): Boolean = shouldShowAds()

    @JvmStatic
    fun showAds(): Boolean = shouldShowAds()

    @JvmStatic
    fun isAfterCallAdEnabled(): Boolean = shouldShowAds()

    /** The ads gate, for callers that read it as a property. */
    @get:JvmName("adsEnabledValue")
    val isAdsEnabled: Boolean
        get() = shouldShowAds()

    /** The ads gate, for callers that read it as a property. */
    @get:JvmName("enabledValue")
    val isEnabled: Boolean
        get() = shouldShowAds()

    // ---- referral rewards ----

    /** This user's referral code, from the referral info the server handed out, or "". */
    @JvmStatic
    fun referralCode(): String {
        val json = prefs()?.getString(KEY_REFERRAL_INFO, null) ?: return ""
        return try {
            Gson().fromJson(json, referral.ReferralInfo::class.java)?.referralCode ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Records a reward the server confirmed as claimed: [amount] days without ads, added after
     * any ads-free time still running. The limits stay as they are.
     */
    @JvmStatic
    fun setRewardClaimed(amount: Long) {
        if (amount <= 0L) return
        val prefs = prefs() ?: return
        val now = System.currentTimeMillis()
        val current = getTrialInfo()
        val base = if (current.type == TYPE_ADS_FREE && current.endsOn > now) current.endsOn else now
        prefs.edit().putLong(KEY_REWARD_CLAIMED, amount).apply()
        // A full trial still running is kept; its end is not moved.
        if (!(current.type != TYPE_ADS_FREE && current.endsOn > now)) {
            saveTrialInfo(TrialInfo(startedOn = now, endsOn = base + amount * DAY_MS, type = TYPE_ADS_FREE))
        }
    }

    /** The last claimed reward (days), as the reward dialog shows it. */
    @JvmStatic
    fun featureLabel(): String = (prefs()?.getLong(KEY_REWARD_CLAIMED, 0L) ?: 0L).toString()
}
