/*
 * Runs as a coroutine body for the referral screen. It first checks for a signed-in account, then
 * fetches that account's claims and keeps the expiry furthest in the future. It turns the time
 * left into whole days, saves them through FeatureFlags and shows a toast. It stops early, with a
 * message, when there is no account or nothing is still running.
 */
package app.referral

import app.analytics.AppUtils
import app.backup.FeatureFlags
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Restores the rewards this account claimed before (on another install): the days of the claim
 * that still runs longest, as the server recorded it, are added back.
 */
class RestoreClaimCoroutine(
    private val activity: ReferralActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val account = activity.viewModel.referralInfo()
        // An account without an id counts as signed out.
        if (account?.id == null) {
            activity.hideLoading()
            activity.showMessage(activity.getString(R.string.sign_in_to_refer))
            return
        }
        val response = activity.viewModel.repository.getClaimed(account.id ?: 0, account.token.orEmpty())
        activity.hideLoading()
        val now = System.currentTimeMillis()
        // Claims with no expiry, or one already past, are dropped.
        val running = response.data.orEmpty().mapNotNull { it.expiryDatetime }.filter { it > now }.maxOrNull()
        if (!response.status || running == null) {
            AppUtils.showToast(activity, activity.getString(R.string.nothing_to_restore))
            return
        }
        // Integer division rounds down, so 1.5 days left becomes 1.
        val days = (running - now) / DAY_MS
        FeatureFlags.setRewardClaimed(days)
        AppUtils.showToast(activity, activity.getString(R.string.reward_claimed, days.toInt()))
    }

    private companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
