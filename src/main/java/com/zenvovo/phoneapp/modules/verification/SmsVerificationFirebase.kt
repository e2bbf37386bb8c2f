/*
 * An activity that signs a user in with Firebase phone authentication. It builds a full number
 * from the country picker and the typed digits and asks Firebase to send an SMS code. It then
 * takes the six-digit code either from the OTP view or from the SMS Retriever broadcast receiver.
 * Every Firebase outcome passes through one shared callbacks object, which stores the verification
 * id and resend token that verifyOtp and the resend button depend on. Screens are switched by
 * toggling the phone, loading and OTP sections, and resendTimer gates resending.
 */
package com.zenvovo.phoneapp.modules.verification

import app.inject.BaseActivity
import com.hbb20.countrypicker.models.CPCountry as CountryInfo
import app.ui.binding.ToolbarBinding
import databinding.ActivityPhoneVerificationBinding as VerificationBinding
import app.analytics.gone
import app.analytics.visible
import app.verification.tasks.TaskCompleteListener
import app.verification.tasks.VerificationCountDownTimer
import app.utils.ActivityUtils
import com.zenvovo.phoneapp.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryPickerView
import com.mukeshsolanki.OtpView
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import java.util.concurrent.TimeUnit

class SmsVerificationFirebase : BaseActivity() {

    lateinit var ui: VerificationBinding

    // Verification States
    var verificationId: String? = ""
    /**
     * Set only in onCodeSent, together with verificationId, so a non-empty verificationId means
     * this token is present too.
     */
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Non-null while a resend countdown exists; the resend button ignores clicks in that state. It
     * is cleared on verification failure, before each fresh countdown in onCodeSent, and in
     * onDestroy.
     */
    var resendTimer: VerificationCountDownTimer? = null

    // Callbacks
    lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Assigned at the end of onCreate, before onResume first registers it.
     */
    lateinit var listener: MySMSBroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_phone_verification, null, false)

        // Bind the views, remembering the id of the first one that is missing
        var missingId = R.id.country_picker
        // Each lookup sets missingId before searching, so when one returns null the block exits
        // with missingId naming that view. For example, if otp_view is absent, missingId is
        // R.id.otp_view when the block returns null.
        val inflated: VerificationBinding? = run bind@{
            val countryPicker = ViewBindings.findChildViewById<CountryPickerView>(view, missingId) ?: return@bind null
            missingId = R.id.loading_layout
            val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = R.id.message_text
            val message = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.otp_layout
            val otpLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = R.id.otp_view
            val otpView = ViewBindings.findChildViewById<OtpView>(view, missingId) ?: return@bind null
            missingId = R.id.phone_layout
            val phoneLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = R.id.phone_number_input
            val phoneNumber = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind null
            missingId = R.id.resend_code_button
            val resendCode = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind null
            missingId = R.id.resend_layout
            val resendLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = R.id.resend_timer_text
            val resendTimerText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            val root = view as LinearLayout
            missingId = R.id.title_text
            val title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.toolbar_layout
            val toolbarView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind null
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = R.id.top_message
            val topMessage = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.next_button
            val getOtpButton = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind null
            missingId = R.id.edit_number_button
            val verifyBtn = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind null
            VerificationBinding(
                root, countryPicker, loadingLayout, message, otpLayout, otpView, phoneLayout, phoneNumber,
                resendCode, resendLayout, resendTimerText, title, toolbar, topMessage, getOtpButton, verifyBtn
            )
        }
        if (inflated == null) {
            // Turns the remembered id into its resource name so the exception says which view the
            // layout lacks.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        ui = inflated
        setContentView(ui.root)

        // Set up Toolbar
        setupToolbar(ui.toolbar.toolbar)

        // Initialize Callbacks
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Firebase produced a credential without the user typing a code, so sign-in starts
            // straight away and the OTP view is bypassed. The result goes to the same
            // TaskCompleteListener as verifyOtp.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(this@SmsVerificationFirebase, TaskCompleteListener(this@SmsVerificationFirebase, 0))
            }

            // Drops the countdown and returns to phone entry, so a new request can start a fresh
            // timer.
            override fun onVerificationFailed(e: FirebaseException) {
                e.printStackTrace()
                hideLoading()
                clearTopMessage()
                resendTimer?.cancel()
                resendTimer = null
                ui.resendLayout.gone()
                ui.otpLayout.gone()
                ui.loadingLayout.gone()
                ui.phoneLayout.visible()

                val myString = getString(
                    R.string.code_sent_invalid_number_error_message,
                    fullPhoneNumber
                )
                showTopMessage(myString)
            }

            // Stores the id and token that later verification and resend need. It starts the SMS
            // Retriever so the registered receiver can pick up the incoming message.
            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken,
            ) {
                this@SmsVerificationFirebase.verificationId = verificationId
                resendToken = token
                val client = SmsRetriever.getClient(this@SmsVerificationFirebase /* context */)
                val task = client.startSmsRetriever()
                task.addOnSuccessListener { }

                task.addOnFailureListener { }

                hideLoading()
                showOtpInput()

                // showOtpInput may already have started a timer, or kept an old one. Cancelling
                // and nulling it here makes startResendCountdown create a new timer, so each sent
                // code gets a full countdown.
                resendTimer?.cancel()
                resendTimer = null
                startResendCountdown()
                ui.otpView.requestFocus()
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }

        // Verifies whatever is currently typed, even if fewer than six digits.
        ui.verifyBtn.setOnClickListener {
            verifyOtp(ui.otpView.text.toString().trim())
        }

        ui.resendCode.setOnClickListener {
            if (resendTimer != null) return@setOnClickListener
            // A non-empty id means onCodeSent has run and resendToken was set with it, which the
            // !! below relies on. Without an id there is nothing to resend, so the user is sent
            // back to phone entry.
            if (!verificationId.isNullOrEmpty()) {
                ui.resendLayout.gone()
                // show verifying state
                ui.loadingLayout.visible()
                PhoneAuthProvider.verifyPhoneNumber(
                    PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setPhoneNumber(fullPhoneNumber) // Use the full phone number with country code
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this@SmsVerificationFirebase)
                        .setCallbacks(callbacks)
                        .setForceResendingToken(resendToken!!)
                        .build()
                )
            } else {
                ui.otpLayout.gone()
                ui.loadingLayout.gone()
                ui.phoneLayout.visible()
            }
        }

        // Set item count for OTP view to 6
        ui.otpView.setItemCount(6)

        ui.phoneNumber.isEnabled = true
        ui.getOtpButton.isEnabled = true

        // Set otp completion listener
        ui.otpView.setOtpCompletionListener { otpValue ->
            verifyOtp(otpValue)
        }

        // Firebase answers asynchronously through callbacks. Until then only the loading section
        // is visible.
        ui.getOtpButton.setOnClickListener {
            val phoneNumber = fullPhoneNumber

            // Hide the phone input container immediately
            ui.phoneLayout.gone()

            // show verifying state
            ui.loadingLayout.visible()

            PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                    .setPhoneNumber(phoneNumber) // Use the full phone number with country code
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(this@SmsVerificationFirebase)
                    .setCallbacks(callbacks)
                    .build()
            )
        }

        // A code extracted from an SMS follows the same verifyOtp path as a typed one.
        val receiver = MySMSBroadcastReceiver()
        receiver.otpListener = object : MySMSBroadcastReceiver.OtpReceivedListener {
            override fun onOtpReceived(otp: String) {
                verifyOtp(otp)
            }
        }
        listener = receiver
    }

    public override fun onDestroy() {
        super.onDestroy()
        resendTimer?.cancel()
        resendTimer = null
    }

    /**
     * While a timer exists, this only re-shows the resend section. Otherwise it disables the
     * resend button and starts a new timer tied to this activity.
     */
    fun startResendCountdown() {
        if (resendTimer != null) {
            ui.resendLayout.visible()
            return
        } // Already running
        setResendEnabled(false)

        // Clean up any previous timer object
        resendTimer?.cancel()
        resendTimer = null
        resendTimer = VerificationCountDownTimer(this)
        resendTimer?.start()
    }

    /**
     * Hides only the loading section; callers decide which section to show next.
     */
    fun hideLoading() = ui.loadingLayout.gone()

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the receiver is registered only while the activity is in the
        // foreground.
        unregisterReceiver(listener)
    }

    override fun onResume() {
        super.onResume()
        // This action is the broadcast SMS Retriever sends. Requiring SmsRetriever.SEND_PERMISSION
        // limits delivery to senders holding that permission. The receiver is exported because the
        // sender is another app.
        val filter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        ContextCompat.registerReceiver(
            this,
            listener,
            filter,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Always makes the resend section visible; only the button's enabled state varies.
     */
    fun setResendEnabled(enabled: Boolean) {
        ui.resendLayout.visible()
        ui.resendCode.isEnabled = enabled
    }

    /**
     * Needs the verification id from onCodeSent. Without it, the user is returned to the OTP input
     * with an error, and showOtpInput may start a countdown.
     */
    fun verifyOtp(otp: String) {
        if (!verificationId.isNullOrEmpty()) {
            ActivityUtils.hideKeyboard(this)
            showVerifyingState(getString(R.string.verifying_account), getString(R.string.we_are_just_making_sure_its_you))
            // The credential pairs the id Firebase issued with the entered code. Firebase checks
            // the code during sign-in, not here.
            val credential = PhoneAuthProvider.getCredential(verificationId!!, otp)
            FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, TaskCompleteListener(this, 0))
        } else {
            hideLoading()
            showOtpInput()
            showTopMessage(getString(R.string.verification_code_error))
        }
    }

    /**
     * Joins a plus sign, the selected country's phone code and the raw input text. For example,
     * code 1 and input 5550100 give +15550100. It is read fresh on each access, so it reflects
     * edits made after a code was sent.
     */
    val fullPhoneNumber: String
        get() {
            val selected: CountryInfo? = ui.countryPicker.cpViewHelper.selectedCountry.value as CountryInfo?
            val countryCode = selected?.phoneCode
            val input = ActivityUtils.textOf(ui.phoneNumber)
            return "+" + countryCode + input
        }

    /**
     * Clears any error and shows only the loading section, with the given title and message.
     */
    fun showVerifyingState(title: String, message: String) {
        clearTopMessage()
        ui.resendLayout.gone()
        ui.title.text = title
        ui.message.text = message

        ui.phoneLayout.gone()
        ui.otpLayout.gone()
        ui.loadingLayout.visible()
    }

    /**
     * Also starts the resend countdown and clears any previous error before revealing the OTP
     * section.
     */
    fun showOtpInput() {
        clearTopMessage()
        startResendCountdown()
        ui.loadingLayout.gone()
        ui.phoneLayout.gone()
        ui.otpLayout.visible()
    }

    /**
     * Callers use this for errors such as an invalid number or a missing verification id.
     */
    fun showTopMessage(message: String) {
        ui.topMessage.text = message
        ui.topMessage.visible()
    }

    /**
     * Clearing the text as well as hiding the view stops a stale message from reappearing if the
     * view is shown again.
     */
    fun clearTopMessage() {
        ui.topMessage.text = null
        ui.topMessage.gone()
    }
}
