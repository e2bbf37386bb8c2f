package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenvovo.phoneapp.data.model.Rewards
import com.zenvovo.phoneapp.data.repo.ReferralRepo
import referral.ReferralInfo

/**
 * Holds the referral repository for the referral screens, and the signed-in user's account on the
 * app's server (referral code, downloads, token) with the rewards on offer, across configuration
 * changes.
 */
class ReferralViewModel(val repository: ReferralRepo) : ViewModel() {

    private var account: ReferralInfo? = null

    var rewards: List<Rewards> = emptyList()
        private set

    /** The user's account on the server, once registered. */
    fun referralInfo(): ReferralInfo? = account

    /** Registers (or finds) the signed-in user on the server; null with the server's message on failure. */
    suspend fun register(idToken: String, email: String, name: String, photoUrl: String): Pair<ReferralInfo?, String?> {
        val response = repository.registerAppUser(idToken, email, name, photoUrl)
        if (response.status && response.data != null) account = response.data
        return (if (response.status) response.data else null) to response.message
    }

    /** Re-reads the account (download count) from the server. */
    suspend fun refreshAccount(): ReferralInfo? {
        val current = account ?: return null
        val response = repository.getUserInfo(current.id ?: return current, current.token.orEmpty())
        if (response.status && response.data != null) account = response.data
        return account
    }

    suspend fun loadRewards(): List<Rewards> {
        val response = repository.getRewards(REWARDS_FOR_REFERRERS)
        if (response.status) rewards = response.data.orEmpty()
        return rewards
    }

    companion object {
        /** The kind of rewards that referrers earn by downloads. */
        const val REWARDS_FOR_REFERRERS = "referrer"

        fun factory(repository: ReferralRepo): ViewModelProvider.Factory =
            viewModelFactory { initializer { ReferralViewModel(repository) } }
    }
}
