package app.rewards

import app.analytics.AppUtils
import app.backup.FeatureFlags
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Rewards
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Claims one referrer reward on the app's server for the signed-in account. The server checks the
 * downloads; an accepted claim adds its days without ads, a refused one shows the server's reason.
 */
class RewardClaimCoroutine(
    private val activity: ReferralActivity,
    private val reward: Rewards,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val account = activity.viewModel.referralInfo()
        val rewardId = reward.id
        if (account?.id == null || rewardId == null) {
            activity.hideLoading()
            activity.showMessage(activity.getString(R.string.sign_in_to_refer))
            return
        }
        val response = activity.viewModel.repository.claimRewards(account.id ?: 0, rewardId, account.token.orEmpty())
        activity.hideLoading()
        val claim = response.data
        if (response.status && claim != null) {
            val start = claim.datetime ?: 0L
            val end = claim.expiryDatetime ?: 0L
            val days = if (end > start) (end - start) / DAY_MS else 0L
            FeatureFlags.setRewardClaimed(days)
            AppUtils.showToast(activity, activity.getString(R.string.reward_claimed, days.toInt()))
            activity.refresh()
        } else {
            AppUtils.showToast(activity, response.message ?: activity.getString(R.string.something_went_wrong))
        }
    }

    private companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
