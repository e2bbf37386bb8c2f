/*
 * Handles clicks for reminder dismissal, the conference manager and the contacts fragment's action
 * button, with kind picking the branch. For that button, the fragment's current buttonAction
 * decides between disabling buttons, starting a reward claim or retrying. A claim needs both a
 * signed-in helper and cached referral info; otherwise the sign-in coroutine is launched instead.
 */
package app.clicks

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.playback.ClaimRewardsCoroutine
import app.playback.ContactsFragment2
import app.playback.SignInWithGoogleCoroutine
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlinx.coroutines.launch

class RewardClickListener(val owner: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as ReminderFragment).viewModel().dismiss()

            1 -> {
                // The cast target is nullable, so a fragment with no activity makes this a no-op,
                // while an activity of another type throws.
                val activity = owner.activity as MainCallActivity?
                activity?.setConferenceManagerShown(true)
            }

            else -> {
                val fragment = owner as ContactsFragment2
                when (fragment.buttonAction) {
                    ContactsFragment2.ButtonAction.CLOSE -> fragment.setButtonsEnabled(false)
                    ContactsFragment2.ButtonAction.CLAIM -> {
                        Analytics.logEvent("REWARD_NEW_USER_CLAIM", 1)
                        if (fragment.googleDriveHelper.isSignedIn() &&
                            fragment.settings.cachedReferralInfo() != null
                        ) {
                            // Referral info is stored as JSON in the preferences
                            val settings: JoltPreference = fragment.settings
                            // The preference is reread and parsed here; if the key is absent or
                            // Gson yields null, the click returns without starting the claim.
                            val json = settings.preferences.getString("REFERRAL_INFO", null)
                            val info = (if (json == null) null
                            else settings.gson.fromJson(json, ReferralInfo::class.java)) ?: return
                            // startClaim runs synchronously within the click, before the claim
                            // coroutine is launched.
                            fragment.startClaim()
                            // The claim coroutine gets the parsed info and runs in the fragment's
                            // lifecycle scope, so destroying the fragment's lifecycle cancels it.
                            fragment.lifecycleScope.launch(block = ClaimRewardsCoroutine(fragment, info, null))
                        } else {
                            fragment.lifecycleScope.launch(block = SignInWithGoogleCoroutine(fragment, null))
                        }
                    }
                    ContactsFragment2.ButtonAction.TRY_AGAIN -> fragment.retry()
                    else -> {}
                }
            }
        }
    }
}
