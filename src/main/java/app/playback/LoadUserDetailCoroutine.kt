/*
 * Fetches the user behind a referral code. When the response status is true, it shows that user's
 * name and circle-cropped photo, and reveals the invited-by row only if data came back.
 */
package app.playback

import app.analytics.setAnimatedVisibility
import com.bumptech.glide.Glide

internal suspend fun ContactsFragment2.loadUserDetail(referralCode: String) {
    val vm = viewModel
    val response = vm.repository.getUserByReferralCode(referralCode)
    
    if (response.status) {
        val b = binding
        b.inviterName.text = response.data?.user?.name
        Glide.with(this)
            .load(response.data?.user?.photoUrl)
            .circleCrop()
            .into(b.inviterImage)
            
        b.invitedBy.setAnimatedVisibility(response.data != null)
    }
}
