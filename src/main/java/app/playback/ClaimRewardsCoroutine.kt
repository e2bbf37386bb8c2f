package app.playback

import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.backup.FeatureFlags
import app.dialer.handlers.DialogActionHandler
import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.data.model.TempGoogleData
import kotlinx.coroutines.launch

/**
 * Registers the referral download and, when it succeeds, claims the granted rewards.
 *
 * Order of operations:
 *  1. trackDownload — returns the userId and token used for the claim.
 *  2. getClaimed   — fetches the claimed rewards.
 *  3. On success   — stores the reward amount, then shows the reward dialog.
 */
suspend fun claimRewardsCoroutine(
    contactsFragment2: ContactsFragment2,
    referralInfo: ReferralInfo
) {
    // ── 1. Load stored Google identity (null-safe) ──────────────────────
    val s = contactsFragment2.settings
    // Null when nothing is stored; then every Google field below is sent as an empty string.
    val raw = s.prefs.getString("TEMP_GOOGLE_DATA", null)
    val googleData: TempGoogleData? = raw?.let { s.gson.fromJson(it, TempGoogleData::class.java) }

    // ── 2. trackDownload ─────────────────────────────────────────────────
    val trackResponse = contactsFragment2.viewModel.repository.trackDownload(
        googleData?.idToken ?: "",
        googleData?.email ?: "",
        googleData?.name ?: "",
        googleData?.picture ?: "",
        referralInfo.code,
        referralInfo.installTime,
        referralInfo.clickTime
    )

    // A failed trackDownload skips the claim entirely and only shows the server message.
    if (trackResponse.status) {
        contactsFragment2.activity?.let { AppUtils.showToast(it, trackResponse.message) }

        val claimed = trackResponse.data
        // Missing data falls back to userId 0 and an empty token, and getClaimed is still called
        // with them.
        val userId = claimed?.userId ?: 0
        val token = claimed?.token ?: ""

        contactsFragment2.refresh()

        // ── 3. getClaimed ─────────────────────────────────────────────────
        contactsFragment2.lifecycleScope.launch {
            try {
                val claimedResponse = contactsFragment2.viewModel.repository.getClaimed(userId, token)

                // Only proceed if the response has a non-empty data list
                val items = claimedResponse.data

                // A false status or a null or empty list shows the pending message instead of a
                // reward.
                if (claimedResponse.status && !items.isNullOrEmpty()) {
                    val amount = ContactsFragment2.getRewardAmount(contactsFragment2, items)

                    // An amount of zero or less counts as no reward and shows the loading error.
                    if (amount > 0L) {
                        // Store the amount before showing the dialog.
                        FeatureFlags.setRewardClaimed(amount)

                        val context = contactsFragment2.requireContext()
                        val dialogSetup = DialogActionHandler(contactsFragment2, 2)
                        AlertDialogBuilder(context, R.style.ThemeOverlay_Modern_AlertDialog).apply {
                            cancelable = false
                            dialogSetup.invoke(this)
                        }.create().show()
                    } else {
                        // No reward amount in the claimed data.
                        contactsFragment2.activity?.let {
                            AppUtils.showToast(it, contactsFragment2.getString(R.string.txt_error_loading_rewards))
                        }
                    }
                } else {
                    // getClaimed failed or returned no data.
                    contactsFragment2.activity?.let {
                        AppUtils.showToast(it, contactsFragment2.getString(R.string.txt_reward_pending))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (e !is kotlinx.coroutines.CancellationException) contactsFragment2.activity?.let {
                    AppUtils.showToast(it, contactsFragment2.getString(R.string.txt_error_loading_rewards))
                }
            }
            contactsFragment2.stopLoading()
        }
    } else {
        // trackDownload failed — show the error message from the server.
        contactsFragment2.activity?.let { AppUtils.showToast(it, trackResponse.message) }
    }
    // Runs on both branches; on success it runs before the launched claim finishes, which calls
    // stopLoading again at its end.
    contactsFragment2.stopLoading()
}
