package app.verification.tasks

import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase

/** Whether the resend button of the phone sign-in screen can be pressed. */
var SmsVerificationFirebase.isResendEnabled: Boolean
    get() = ui.resendCode.isEnabled
    set(value) = setResendEnabled(value)
