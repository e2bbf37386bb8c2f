package app.playback

import com.zenvovo.phoneapp.data.model.ReferralInfo
import kotlinx.coroutines.CoroutineScope

/** Class form of [claimRewardsCoroutine], for launching in a lifecycle scope. */
class ClaimRewardsCoroutine(
    private val fragment: ContactsFragment2,
    private val referralInfo: ReferralInfo,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        claimRewardsCoroutine(fragment, referralInfo)
    }
}

/** Class form of [signInWithGoogle], for launching in a lifecycle scope. */
class SignInWithGoogleCoroutine(
    private val fragment: ContactsFragment2,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.signInWithGoogle()
    }
}

/** The inviter as get-user answers it: the user record itself. */
internal val referral.ReferralInfo.user: referral.ReferralInfo get() = this

/** The inviter's picture. */
internal val referral.ReferralInfo.photoUrl: String? get() = picture
