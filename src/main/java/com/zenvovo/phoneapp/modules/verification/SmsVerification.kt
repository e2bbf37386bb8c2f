/*
 * Runs a phone-number verification screen that switches among three panels: phone entry, a loading
 * panel with a title and message, and a four-digit code entry with a resend countdown. Tapping
 * next or resend calls sendOtp, which asks the view model's repository to send a code and, on
 * success, starts SMS retrieval and shows the code panel. A code arrives either from the user
 * filling the OtpView or from MySMSBroadcastReceiver while the screen is resumed, and both paths
 * call verifyOtp. A verified code stores the returned token, returns the full number as the
 * activity result and finishes. The resendTimer field is shared state that several paths null out
 * to force a fresh countdown.
 */
package com.zenvovo.phoneapp.modules.verification

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.inject.BaseActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.internal.auth_api_phone.zzab
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.customviews.PrefixEditText
import com.mukeshsolanki.OtpView
import databinding.SmsVerificationBinding
import app.ui.binding.ToolbarBinding
import app.utils.ActivityUtils
import kotlinx.coroutines.launch
import app.utils.SmsViewModel
import app.analytics.AppUtils

class SmsVerification : BaseActivity() {

    lateinit var ui: SmsVerificationBinding
    /**
     * Created once in onCreate, registered in onResume and unregistered in onPause, so SMS codes
     * are only delivered while the screen is in the foreground.
     */
    private lateinit var listener: MySMSBroadcastReceiver
    /**
     * Stays non-null after its countdown finishes, because onFinish does not clear it; only the
     * edit-number button, a failed or successful send, and onDestroy null it, and startResendTimer
     * will not build a new one while it is non-null.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Used both as the "+" prefix of the full number and as a separate argument to the repository;
     * for example, digits 9876543210 give "+919876543210".
     */
    private val countryCode = 91
    private val viewModel: SmsViewModel by viewModels()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.sms_verification, null, false)

        // Every child view is required; a missing one fails with its resource name
        val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.loading_layout)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.loading_layout))
        val messageText = ViewBindings.findChildViewById<TextView>(root, R.id.message_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.message_text))
        val otpLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.otp_layout)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.otp_layout))
        val otpView = ViewBindings.findChildViewById<OtpView>(root, R.id.otp_view)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.otp_view))
        val phoneLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.phone_layout)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.phone_layout))
        val phoneNumber = ViewBindings.findChildViewById<PrefixEditText>(root, R.id.phone_number_input)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.phone_number_input))
        val resendButton = ViewBindings.findChildViewById<MaterialButton>(root, R.id.resend_code_button)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.resend_code_button))
        val resendLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.resend_layout)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.resend_layout))
        val resendText = ViewBindings.findChildViewById<TextView>(root, R.id.resend_timer_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.resend_timer_text))
        // The cast throws ClassCastException if the layout's root view is not a LinearLayout.
        val rootLayout = root as LinearLayout
        val titleText = ViewBindings.findChildViewById<TextView>(root, R.id.title_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.title_text))
        val toolbarView = ViewBindings.findChildViewById<View>(root, R.id.toolbar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.toolbar_layout))
        val toolbar = ToolbarBinding.bind(toolbarView)
        val topMessage = ViewBindings.findChildViewById<TextView>(root, R.id.top_message)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.top_message))
        val nextButton = ViewBindings.findChildViewById<MaterialButton>(root, R.id.next_button)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.next_button))
        val editNumberButton = ViewBindings.findChildViewById<MaterialButton>(root, R.id.edit_number_button)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.edit_number_button))

        // The binding is assembled by hand from the views found above, and it must be assigned
        // before anything else touches ui, including the receiver and OtpView callbacks.
        ui = SmsVerificationBinding(
            rootLayout, loadingLayout, messageText, otpLayout, otpView, phoneLayout, phoneNumber,
            resendButton, resendLayout, resendText, titleText, toolbar, topMessage, nextButton, editNumberButton
        )
        setContentView(ui.root)

        setupToolbar(ui.toolbar.toolbar)

        with(ui) {
            // Buttons and input
            editNumberButton.setOnClickListener {
                // Returns to phone entry; cancelling and nulling the timer means the next
                // successful send starts a full countdown instead of reusing the old one.
                hideLoading()
                clearTopMessage()
                resendTimer?.cancel()
                resendTimer = null
                AppUtils.hide(ui.resendLayout)
                AppUtils.hide(ui.otpLayout)
                AppUtils.hide(ui.loadingLayout)
                AppUtils.show(ui.phoneLayout)
            }
            resendButton.setOnClickListener { sendOtp() }
            // With four items, the completion listener fires as soon as the fourth digit is
            // entered.
            otpView.itemCount = 4
            phoneNumber.isEnabled = true
            nextButton.isEnabled = true
            otpView.setOtpCompletionListener { otp ->
                verifyOtp(otp)
            }
            nextButton.setOnClickListener { sendOtp() }
        }

        // The SMS callback feeds the same verifyOtp as manual entry, so both paths share one
        // loading, success and error flow.
        listener = MySMSBroadcastReceiver().apply {
            otpListener = object : MySMSBroadcastReceiver.OtpListener {
                override fun onOtpReceived(otp: String) {
                    verifyOtp(otp)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to views after the activity is destroyed.
        resendTimer?.cancel()
        resendTimer = null
    }

    override fun onPause() {
        super.onPause()
        // This must stay paired with the registration in onResume, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(listener)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Passing SmsRetriever.SEND_PERMISSION means only senders holding that permission can
        // deliver to this receiver; it is exported so a broadcast from outside the app can reach
        // it.
        ContextCompat.registerReceiver(
            this,
            listener,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun startResendTimer() {
        // An existing timer, whether running or finished, is left alone and only its panel is
        // shown, so a failed verify does not reset the countdown.
        if (resendTimer != null) {
            AppUtils.show(ui.resendLayout)
            return
        }
        setResendEnabled(false)
        resendTimer?.cancel()
        resendTimer = null
        // A 60-second countdown ticking each second; at 42,700 ms remaining the text shows 42,
        // because the division truncates.
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                ui.resendText.text = getString(R.string.verification_resend_in_x_seconds,
                    millisUntilFinished / 1000)
            }

            override fun onFinish() {
                ui.resendText.text = getString(R.string.verification_resend)
                // Re-enables resend without clearing resendTimer, so later startResendTimer calls
                // keep the button enabled and do not count down again.
                setResendEnabled(true)
            }
        }
        resendTimer?.start()
    }

    private fun setResendEnabled(enabled: Boolean) {
        // Showing the layout here is why every start or finish of the countdown also makes the
        // resend row visible.
        AppUtils.show(ui.resendLayout)
        ui.resendButton.isEnabled = enabled
    }

    private fun getFullPhoneNumber(): String {
        // The number is "+", then countryCode, then whatever digits ActivityUtils.getDigits pulls
        // from the input field.
        return "+$countryCode" + ActivityUtils.getDigits(ui.phoneNumber)
    }

    private fun hideLoading() {
        AppUtils.hide(ui.loadingLayout)
    }

    private fun clearTopMessage() {
        ui.topMessage.text = null
        AppUtils.hide(ui.topMessage)
    }

    fun sendOtp() {
        ActivityUtils.hideKeyboard(this)
        val title = getString(R.string.verification_verifying)
        val message = resources.getString(R.string.verification_sending_sms_status_message, getFullPhoneNumber())
        showTitleAndMessage(title, message)
        // The request runs in lifecycleScope, so it is cancelled with the activity and its result
        // is handled on the main thread, where views may be updated.
        lifecycleScope.launch {
            val response = viewModel.repository.sendOtp(getFullPhoneNumber(), countryCode)
            if (response.status) {
                // SMS retrieval is started only after the server reports the code was sent, and
                // the success and failure listeners ignore its outcome.
                val client = zzab(this@SmsVerification)
                val task = client.startSmsRetriever()
                task.addOnSuccessListener { }
                task.addOnFailureListener { }
                hideLoading()
                showOtpInput()
                // showOtpInput has just called startResendTimer, so the timer is non-null here;
                // replacing it makes every successful send restart the full 60-second countdown.
                if (resendTimer != null) {
                    resendTimer?.cancel()
                    resendTimer = null
                }
                startResendTimer()
                ui.otpView.requestFocus()
                // Asks for the soft keyboard to be shown for the focused code field, because
                // sendOtp hid it at the start.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            } else {
                // A failed send resets the screen the same way the edit-number button does, then
                // names the number in the error.
                hideLoading()
                clearTopMessage()
                resendTimer?.cancel()
                resendTimer = null
                AppUtils.hide(ui.resendLayout)
                AppUtils.hide(ui.otpLayout)
                AppUtils.hide(ui.loadingLayout)
                AppUtils.show(ui.phoneLayout)
                val error = getString(R.string.verification_not_sent, getFullPhoneNumber())
                showError(error)
            }
        }
    }

    private fun showTitleAndMessage(title: String, message: String) {
        // Every call moves the screen into its loading state, hiding the phone, code and resend
        // panels until a response handler changes them.
        clearTopMessage()
        AppUtils.hide(ui.resendLayout)
        ui.titleText.text = title
        ui.messageText.text = message
        AppUtils.hide(ui.phoneLayout)
        AppUtils.hide(ui.otpLayout)
        AppUtils.show(ui.loadingLayout)
    }

    private fun showError(message: String) {
        ui.topMessage.text = message
        AppUtils.show(ui.topMessage)
    }

    private fun showOtpInput() {
        clearTopMessage()
        startResendTimer()
        AppUtils.hide(ui.loadingLayout)
        AppUtils.hide(ui.phoneLayout)

        AppUtils.show(ui.otpLayout)
    }

    /**
     * Reached from the OtpView completion listener and from the SMS receiver; each call shows the
     * loading panel and makes one repository request.
     */
    private fun verifyOtp(otp: String) {
        ActivityUtils.hideKeyboard(this)
        val title = getString(R.string.verification_verifying)
        val message = getString(R.string.verification_verifying_message)
        showTitleAndMessage(title, message)
        lifecycleScope.launch {
            val response = viewModel.repository.verifyOtp(getFullPhoneNumber(), countryCode, otp, "")
            if (response.status) {
                // The stored token is null when the response carries no data.
                joltPreference().callStatusToken  = response.data?.callStatusToken
                val intent = Intent()
                // The caller reads these two extras from the result intent after RESULT_OK.
                intent.putExtra("PHONE_NUMBER", getFullPhoneNumber())
                intent.putExtra("VERIFIED_STATUS", true)

                setResult(RESULT_OK, intent)
                finish()
            } else {
                hideLoading()
                // Returns to code entry with the existing countdown kept, because startResendTimer
                // returns early while resendTimer is non-null.
                showOtpInput()
                val error = getString(R.string.otp_not_correct)
                showError(error)
            }
        }
    }
}
