package com.zenvovo.phoneapp.ui.activities.referral

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.RewardsAdapter
import app.callbacks4.NotesAndCategoryFunction
import app.clicks.OptionClickListener
import app.clicks.ReferralClickListener
import app.inject.BaseActivity
import app.ui.binding.ToolbarBinding
import app.ui.callbacks.saveAccount
import app.ui.callbacks2.SwitchClickListener
import app.viewmodel.ReferralViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.ReferralRepo
import javax.inject.Inject
import kotlinx.coroutines.launch
import referral.ReferralInfo

/**
 * Invite and earn: the signed-in user's referral code (copy, share), how many friends installed
 * with it, and the rewards those downloads unlock, each claimed from the app's server.
 */
class ReferralActivity : BaseActivity() {

    @Inject
    lateinit var referralRepo: ReferralRepo

    val viewModel: ReferralViewModel by viewModels { ReferralViewModel.factory(referralRepo) }

    lateinit var codeText: TextView
    lateinit var downloadsText: TextView
    lateinit var messageText: TextView
    lateinit var progress: ProgressBar
    lateinit var rewardsList: RecyclerView

    val rewardsAdapter = RewardsAdapter { reward -> NotesAndCategoryFunction(this, 6).invoke(reward) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral)
        setupToolbar(ToolbarBinding.bind(findViewById(R.id.toolbar_layout)).toolbar, getString(R.string.referral_title))
        codeText = findViewById(R.id.referral_code_text)
        downloadsText = findViewById(R.id.referral_downloads_text)
        messageText = findViewById(R.id.referral_message_text)
        progress = findViewById(R.id.referral_progress)
        rewardsList = findViewById(R.id.referral_rewards_list)
        rewardsList.layoutManager = LinearLayoutManager(this)
        rewardsList.adapter = rewardsAdapter

        findViewById<MaterialButton>(R.id.referral_copy_button).setOnClickListener(SwitchClickListener(this, 4))
        findViewById<MaterialButton>(R.id.referral_share_button).setOnClickListener { shareCode() }
        findViewById<MaterialButton>(R.id.referral_history_button).setOnClickListener(OptionClickListener(this, 2))
        findViewById<MaterialButton>(R.id.referral_restore_button).setOnClickListener(ReferralClickListener(this, 2))
        load()
    }

    /** Registers the signed-in Google account with the server, then shows its code and the rewards. */
    fun load() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account == null) {
            showMessage(getString(R.string.sign_in_to_refer))
            return
        }
        showLoading()
        lifecycleScope.launch {
            val (info, message) = viewModel.register(account.idToken.orEmpty(), account.email.orEmpty(), account.displayName.orEmpty(), "")
            if (info == null) {
                hideLoading()
                showMessage(message ?: getString(R.string.something_went_wrong))
                return@launch
            }
            preferences().saveAccount(info)
            showAccount(info)
            rewardsAdapter.submitList(viewModel.loadRewards())
            hideLoading()
        }
    }

    /** Re-reads the download count and the rewards after a claim. */
    fun refresh() {
        lifecycleScope.launch {
            viewModel.refreshAccount()?.let {
                preferences().saveAccount(it)
                showAccount(it)
            }
            rewardsAdapter.submitList(viewModel.loadRewards())
        }
    }

    fun showAccount(info: ReferralInfo) {
        messageText.visibility = View.GONE
        codeText.text = info.referralCode
        downloadsText.text = getString(R.string.downloads_count, info.downloadsCount ?: 0)
    }

    fun showMessage(message: String) {
        messageText.text = message
        messageText.visibility = View.VISIBLE
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progress.visibility = View.GONE
    }

    /** Clears what the last claim left on screen before the claims are read again from the server. */
    fun restoreClaimState() {
        messageText.visibility = View.GONE
        showLoading()
    }

    private fun shareCode() {
        val code = viewModel.referralInfo()?.referralCode ?: return
        val text = getString(R.string.referral_invite_message) + "\n" + getString(R.string.referral_code_format, code)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share_code)))
    }
}
