package auth

import com.google.firebase.auth.FirebaseAuth

/** The app's Firebase Auth instance. */
object FirebaseAuthHolder {
    @JvmStatic
    fun get(): FirebaseAuth = FirebaseAuth.getInstance()
}
