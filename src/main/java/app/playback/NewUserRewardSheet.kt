package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.backup.GoogleDriveHelper
import app.clicks.RewardClickListener
import app.inject.BaseBottomSheetDialogFragment
import app.viewmodel.ReferralViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Claimed
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.data.model.TempGoogleData
import com.zenvovo.phoneapp.data.repo.ReferralRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import databinding.SheetNewUserRewardBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The sheet a user installed through an invitation sees on first launch ("new_user"): who invited
 * them, and the button that signs in with Google and claims the welcome reward from the app's
 * server (track-download, then get-claimed). The install referral comes from the "REFERRAL_INFO"
 * preference that InstallReferrerListener saved.
 */
class ContactsFragment2 : BaseBottomSheetDialogFragment() {

    /** What the sheet's button does next. */
    enum class ButtonAction { CLAIM, CLOSE, TRY_AGAIN }

    @Inject
    lateinit var settings: JoltPreference

    @Inject
    lateinit var googleDriveHelper: GoogleDriveHelper

    @Inject
    lateinit var referralRepo: ReferralRepo

    val viewModel: ReferralViewModel by viewModels { ReferralViewModel.factory(referralRepo) }

    lateinit var binding: SheetNewUserRewardBinding

    var buttonAction: ButtonAction = ButtonAction.CLAIM
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SheetNewUserRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener(RewardClickListener(this, 2))
        reload(false)
    }

    /** The install referral saved on first launch, or null. */
    fun installReferral(): ReferralInfo? {
        val json = settings.prefs.getString(JoltPreference.KEY_REFERRAL_INFO, null) ?: return null
        return try {
            settings.gson.fromJson(json, ReferralInfo::class.java)?.takeIf { !it.code.isNullOrEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    /** Shows the inviter again; without a referral there is nothing to claim and the button closes. */
    fun reload(force: Boolean) {
        if (!force && buttonAction == ButtonAction.CLOSE) return
        val referral = installReferral()
        if (referral == null) {
            setAction(ButtonAction.CLOSE)
            binding.message.setText(R.string.referral_not_found)
            return
        }
        setAction(ButtonAction.CLAIM)
        viewLifecycleOwner.lifecycleScope.launch { loadUserDetail(referral.code) }
    }

    fun refresh() = reload(true)

    fun retry() {
        setAction(ButtonAction.CLAIM)
        reload(true)
    }

    /** Keeps the signed-in account where the claim reads it ("TEMP_GOOGLE_DATA"), then shows progress. */
    fun startClaim() {
        storeGoogleAccount()
        binding.progress.visibility = View.VISIBLE
        binding.actionButton.isEnabled = false
    }

    fun stopLoading() {
        if (view == null) return
        binding.progress.visibility = View.GONE
        binding.actionButton.isEnabled = true
    }

    /** Called by the sign-in callback once an account is signed in: the claim goes on. */
    fun claimAfterSignIn() {
        val referral = installReferral()
        if (referral == null) {
            setAction(ButtonAction.CLOSE)
            stopLoading()
            return
        }
        startClaim()
        lifecycleScope.launch(block = ClaimRewardsCoroutine(this, referral, null))
    }

    /** With false, the buttons stop reacting; a sheet whose next action is CLOSE goes away. */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.actionButton.isEnabled = enabled
        if (!enabled && buttonAction == ButtonAction.CLOSE) dismissAllowingStateLoss()
    }

    /** Ends the flow after the reward dialog: the referral counts as validated and the sheet closes. */
    fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            binding.progress.visibility = View.VISIBLE
            return
        }
        settings.inner.edit().putBoolean(KEY_REFERRAL_VALIDATED, true).apply()
        onReferralValidated()
    }

    fun onReferralValidated() {
        stopLoading()
        setAction(ButtonAction.CLOSE)
        dismissAllowingStateLoss()
    }

    private fun setAction(action: ButtonAction) {
        buttonAction = action
        binding.actionButton.setText(
            when (action) {
                ButtonAction.CLAIM -> R.string.claim_reward
                ButtonAction.CLOSE -> R.string.close_sheet
                ButtonAction.TRY_AGAIN -> R.string.try_again
            }
        )
    }

    private fun storeGoogleAccount() {
        val account = GoogleSignIn.getLastSignedInAccount(requireContext()) ?: return
        val data = TempGoogleData(account.idToken, account.email, account.displayName, "")
        settings.prefs.edit().putString(KEY_TEMP_GOOGLE_DATA, settings.gson.toJson(data)).apply()
    }

    companion object {
        const val KEY_TEMP_GOOGLE_DATA = "TEMP_GOOGLE_DATA"
        const val KEY_REFERRAL_VALIDATED = "REFERRAL_VALIDATED"
        private const val DAY_MS = 24L * 60 * 60 * 1000

        /**
         * The reward the server granted, in days without ads: the length of each claimed reward
         * (from its start to its expiry) added up.
         */
        @JvmStatic
        fun getRewardAmount(fragment: ContactsFragment2, items: List<Claimed>): Long {
            var days = 0L
            for (claim in items) {
                val start = claim.datetime ?: continue
                val end = claim.expiryDatetime ?: continue
                if (end > start) days += (end - start) / DAY_MS
            }
            AppUtils.log("Referral reward for " + fragment.javaClass.simpleName + ": " + days + " days")
            return days
        }
    }
}
