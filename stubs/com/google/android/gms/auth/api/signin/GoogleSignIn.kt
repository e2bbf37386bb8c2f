// Stand-in for Google Sign-In (play-services-auth, not served on the registry here): keeps the signed-in account on this machine; only a test's own call signs one in.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent

class GoogleSignInAccount(
    val id: String?,
    val email: String?,
    val displayName: String?,
    val idToken: String?,
) {
    /** The device account behind this sign-in. */
    val account: android.accounts.Account? get() = email?.let { android.accounts.Account(it, "com.google") }
}

class GoogleSignInOptions private constructor(val scopes: List<String>) {
    class Builder(@Suppress("UNUSED_PARAMETER") base: GoogleSignInOptions) {
        private val scopes = mutableListOf<String>()
        fun requestEmail(): Builder = this
        fun requestScopes(scope: String): Builder = apply { scopes.add(scope) }
        fun build(): GoogleSignInOptions = GoogleSignInOptions(scopes.toList())
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(emptyList())
    }
}

class GoogleSignInClient internal constructor(private val context: Context) {
    /** No account chooser exists here: the intent leads nowhere and no account is picked. */
    val signInIntent: Intent get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut() = GoogleSignIn.store(context).edit().clear().apply()
}

object GoogleSignIn {
    private const val PREFS = "stand_in_google_sign_in"

    internal fun store(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(context)

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val prefs = store(context)
        val email = prefs.getString("email", null) ?: return null
        return GoogleSignInAccount(prefs.getString("id", email), email, prefs.getString("name", null), prefs.getString("token", null))
    }

    /** For tests: signs an account in on this machine, as the account chooser would. */
    @JvmStatic
    fun signInForTest(context: Context, email: String, displayName: String?) {
        store(context).edit().putString("id", email).putString("email", email)
            .putString("name", displayName).putString("token", "stand-in-token").apply()
    }
}
