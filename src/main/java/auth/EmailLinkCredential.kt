package auth

import android.net.Uri
import com.google.firebase.auth.AuthCredential

/**
 * A credential for email-link sign-in: the [email] and the sign-in [signInLink] from the email
 * (or a [password] for password sign-in), optionally with a [cachedIdToken] and for linking.
 */
class EmailLinkCredential(
    val email: String,
    val password: String?,
    val signInLink: String?,
    val cachedIdToken: String?,
    val isForLinking: Boolean,
) : AuthCredential() {

    val provider: String get() = PROVIDER_ID

    /** "emailLink" for a link credential, "password" otherwise. */
    val signInMethod: String get() = if (password.isNullOrEmpty()) "emailLink" else "password"

    companion object {
        const val PROVIDER_ID = "password"

        /**
         * Whether [link] is a sign-in link: its (possibly nested "link" or "deep_link_id") URL
         * carries the action code (oobCode) and mode=signIn.
         */
        @JvmStatic
        fun isValidSignInLink(link: String): Boolean {
            var uri = Uri.parse(link)
            for (nestedName in listOf("link", "deep_link_id")) {
                if (isSignInUrl(uri)) return true
                val nested = uri.getQueryParameter(nestedName) ?: continue
                uri = Uri.parse(nested)
            }
            return isSignInUrl(uri)
        }

        private fun isSignInUrl(uri: Uri): Boolean {
            if (uri.isOpaque) return false
            val code = uri.getQueryParameter("oobCode")
            val mode = uri.getQueryParameter("mode")
            return !code.isNullOrEmpty() && mode == "signIn"
        }
    }
}
