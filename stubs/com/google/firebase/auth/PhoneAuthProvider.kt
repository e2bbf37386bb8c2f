// Stand-in for Firebase phone authentication (firebase-auth, not served on the registry here): "sends" a code by keeping it in sentMessages on this machine (a test reads it there, as a phone would read the SMS); only the members the app calls.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

object PhoneAuthProvider {

    /** A code request: [phoneNumber] got [code] under [verificationId]. */
    class SentMessage(val verificationId: String, val phoneNumber: String, val code: String)

    /** Each code "sent", newest last. */
    @JvmStatic
    val sentMessages: MutableList<SentMessage> = java.util.Collections.synchronizedList(ArrayList())

    private val random = SecureRandom()

    class ForceResendingToken internal constructor(internal val phoneNumber: String)

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
        open fun onCodeAutoRetrievalTimeOut(verificationId: String) {}
    }

    /** Sends a 6-digit code to the options' number; the answer comes to its callbacks on the main thread. */
    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val callbacks = options.callbacks ?: return
        val number = options.phoneNumber
        val main = Handler(Looper.getMainLooper())
        if (number.isNullOrBlank() || !number.startsWith("+") || number.count { it.isDigit() } < 7) {
            main.post { callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("The phone number is invalid")) }
            return
        }
        val message = SentMessage(UUID.randomUUID().toString(), number, String.format("%06d", random.nextInt(1_000_000)))
        sentMessages.add(message)
        main.post { callbacks.onCodeSent(message.verificationId, ForceResendingToken(number)) }
    }

    @JvmStatic
    fun getCredential(verificationId: String, code: String): PhoneAuthCredential = PhoneAuthCredential(verificationId, code)

    /** The number a credential verifies, or null when its code is not the one sent. */
    internal fun numberFor(credential: PhoneAuthCredential): String? =
        synchronized(sentMessages) {
            sentMessages.lastOrNull { it.verificationId == credential.verificationId }
                ?.takeIf { it.code == credential.smsCode }?.phoneNumber
        }
}

class PhoneAuthOptions private constructor(
    val phoneNumber: String?,
    val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = this
        fun setActivity(activity: Activity): Builder = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder = apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken): Builder = this
        fun build(): PhoneAuthOptions = PhoneAuthOptions(phoneNumber, callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}
