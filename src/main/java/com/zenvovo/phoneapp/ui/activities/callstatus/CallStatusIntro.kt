package com.zenvovo.phoneapp.ui.activities.callstatus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.AppUtils
import app.backup.CallStatusHelper
import app.callbacks4.MultiActionCallback
import app.dialer.handlers.ClickActionListener
import app.handlers.LazyActionRunner
import app.incall2.FragmentActionClickListener
import app.inject.BaseActivity
import app.reminder.ActionClickListener
import app.utils.SmsViewModel
import app.viewmodel.StatusViewModel
import callstatus.SignInCompleteListener
import callstatus.clearCallStatusCoroutine
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import callstatus.setLayoutCoroutine
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.data.repo.CallStatusRepo
import com.zenvovo.phoneapp.data.repo.SMSRepo
import databinding.ActivityCallStatusIntroBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The call status screen: the user signs in with a verified number, then sets the status (text and
 * emoji) that callers see. The status is kept on the app's server and cached in [callStatusHelper].
 */
class CallStatusIntro : BaseActivity() {

    @Inject
    lateinit var callStatusRepo: CallStatusRepo

    @Inject
    lateinit var smsRepo: SMSRepo

    @Inject
    lateinit var callStatusHelper: CallStatusHelper

    lateinit var binding: ActivityCallStatusIntroBinding

    /** The status last shown on screen (set by the status observer). */
    var currentStatus: CallStatus? = null
    var lastStatus: CallStatus? = null

    /** The status the set-status sheet opens with. */
    val selectedStatus: CallStatus? get() = currentStatus

    /**
     * Made here under the default key, so the sheets of this screen (activityViewModels) find this
     * instance in the activity's store.
     */
    private val statusModel: StatusViewModel by viewModels { StatusViewModel.factory(callStatusRepo) }

    val smsViewModel: Lazy<SmsViewModel> = viewModels<SmsViewModel> {
        viewModelFactory { initializer { SmsViewModel(smsRepo) } }
    }

    /** Opens a verification screen; a verified number comes back as RESULT_OK. */
    val smsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The verified number comes back here; the server's SMS verification stored the token.
                result.data?.getStringExtra("PHONE_NUMBER")?.let { preferences().setUserPhoneNumber(it) }
                if (isSignedIn()) {
                    // The server verification stored the token, and the number is stored above.
                    onSignInCompleted()
                    refreshLayout()
                } else {
                    // A Firebase-verified number: its ID token is exchanged for a call status token.
                    val user = FirebaseAuth.getInstance().currentUser
                    if (user == null) {
                        showError(getString(R.string.error_un_exp))
                    } else {
                        setLoadingState(true)
                        @Suppress("UNCHECKED_CAST")
                        user.getIdToken(true).addOnCompleteListener(
                            this,
                            SignInCompleteListener(this) as OnCompleteListener<GetTokenResult>
                        )
                    }
                }
            }
        }

    fun statusViewModel(): StatusViewModel = statusModel

    fun getViewModel(): StatusViewModel = statusModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LazyActionRunner(this, 2).invoke() as ActivityCallStatusIntroBinding
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar)

        val observer = MultiActionCallback(this, 5)
        statusModel.callStatus.observe(this) {
            observer.invoke(it)
            // A status set shows loading until it is on screen (MultiActionLambda2 kind 1).
            if (it != null) hideLoading()
        }
        // The cached status shows at once; the server's answer replaces it in loadLayout.
        preferences().getUserPhoneNumber()?.let { statusModel.setCallStatus(callStatusHelper.getStatus(it)) }

        binding.skipButton.setOnClickListener { finish() }
        binding.iconView.setOnClickListener(FragmentActionClickListener(this, 4))
        refreshLayout()
        if (isSignedIn()) {
            setLoadingState(true)
            lifecycleScope.launch { setLayoutCoroutine(this@CallStatusIntro) }
        }
    }

    /** Signed in once a verified number and the server's call status token are stored. */
    fun isSignedIn(): Boolean =
        !preferences().getUserPhoneNumber().isNullOrEmpty() &&
            !preferences().prefs.getString("CALL_STATUS_TOKEN", null).isNullOrEmpty()

    /** Shows the sign-in button or the update-status button, as the sign-in state asks. */
    fun refreshLayout() {
        val signedIn = isSignedIn()
        binding.setButton.text = getString(if (signedIn) R.string.update_status else R.string.sign_in_status)
        binding.setButton.setOnClickListener(
            if (signedIn) ActionClickListener(this, 3) else ClickActionListener(this, 2)
        )
        binding.iconView.visibility = if (signedIn) View.VISIBLE else View.GONE
    }

    fun setLoadingState(loading: Boolean) {
        binding.setButton.isEnabled = !loading
        binding.frameContainer.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun hideLoading() = setLoadingState(false)

    fun showError(message: String?) {
        hideLoading()
        AppUtils.showToast(this, message ?: getString(R.string.error_un_exp))
    }

    fun onSignInCompleted() {
        AppUtils.showToast(this, getString(R.string.signed_in))
    }

    /** What the options sheet of this screen does with the user's choice. */
    class OptionListener(private val intro: CallStatusIntro) {
        fun onOptionSelected(option: Int) {
            when (option) {
                OPTION_CLEAR -> {
                    intro.setLoadingState(true)
                    intro.lifecycleScope.launch { clearCallStatusCoroutine(intro) }
                }
                OPTION_SIGN_OUT -> {
                    intro.preferences().setCallStatusToken(null)
                    intro.preferences().setUserPhoneNumber(null)
                    intro.statusViewModel().setCallStatus(null)
                    intro.refreshLayout()
                }
            }
        }
    }

    companion object {
        const val OPTION_CLEAR = 0
        const val OPTION_SIGN_OUT = 1

        @JvmField
        var introFlags: Int = 0

        /** Reads the user's status from the server, caches it and shows it. */
        suspend fun loadLayout(intro: CallStatusIntro) {
            val number = intro.preferences().getUserPhoneNumber().orEmpty()
            val response = intro.statusViewModel().repository.getCallStatus(number)
            if (response.status) {
                intro.callStatusHelper.updateStatus(number, response.data)
                intro.statusViewModel().setCallStatus(response.data)
            }
            intro.hideLoading()
            intro.refreshLayout()
        }
    }
}
