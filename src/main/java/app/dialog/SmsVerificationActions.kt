package app.dialog

import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase

/** Shows the verifying state (title and message) while a code is requested. */
fun SmsVerificationFirebase.showProgress(title: String, message: String) =
    showVerifyingState(title, message)
