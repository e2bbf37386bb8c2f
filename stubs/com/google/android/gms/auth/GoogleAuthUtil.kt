// Stand-in for GoogleAuthUtil (play-services-auth-base, not served on the registry here): hands out the access token of the account signed in on this machine, and none for another.
package com.google.android.gms.auth

import android.accounts.Account
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.io.IOException

object GoogleAuthUtil {
    @JvmStatic
    fun getToken(context: Context, account: Account, @Suppress("UNUSED_PARAMETER") scope: String): String {
        val signedIn = GoogleSignIn.getLastSignedInAccount(context)?.takeIf { it.email == account.name }
        return signedIn?.idToken ?: throw IOException("no access token for ${account.name}")
    }
}
