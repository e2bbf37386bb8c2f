// Stand-in for Firebase Authentication (firebase-auth, not served on the registry here): signs users in on this machine only (phone codes from PhoneAuthProvider, anonymous sign-in); only the members the app calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {

    /** The signed-in user, or null. */
    var currentUser: FirebaseUser? = null
        private set

    /** Signs in with a phone credential; fails when its code is not the one sent for its verification. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val phone = credential as? PhoneAuthCredential
            ?: return Tasks.forException(FirebaseException("Unsupported credential"))
        val number = PhoneAuthProvider.numberFor(phone)
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("The verification code is invalid"))
        val user = FirebaseUser(uid = "phone:$number", phoneNumber = number)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(uid = "anon:" + System.nanoTime().toString(16), phoneNumber = null, isAnonymous = true)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

/** What a sign-in gives. */
class AuthResult(val user: FirebaseUser?)

/** A signed-in user of this machine. */
class FirebaseUser(
    val uid: String,
    val phoneNumber: String?,
    val isAnonymous: Boolean = false,
    val email: String? = null,
    val displayName: String? = null,
) {
    /** A local ID token naming this user; the app's local server accepts it. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(GetTokenResult("local-id-token:$uid"))
}

class GetTokenResult(val token: String?)

abstract class AuthCredential

class PhoneAuthCredential internal constructor(
    internal val verificationId: String,
    val smsCode: String?,
) : AuthCredential()
