// Stand-in for Google Identity Services' authorization API (play-services-auth, not served on the registry here): a result is authorized only when the intent carries an access token, which only a test's own call puts there.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** The result of an authorization request: a token when granted, a [pendingIntent] when the user still has to consent. */
class AuthorizationResult(
    val accessToken: String?,
    val grantedScopes: List<String>,
    val pendingIntent: PendingIntent?,
) {
    fun hasResolution(): Boolean = pendingIntent != null
}

class AuthorizationClient internal constructor(private val context: Context) {
    /** Reads the result that the consent screen returned in [intent]. */
    fun getAuthorizationResultFromIntent(intent: Intent?): AuthorizationResult {
        val token = intent?.getStringExtra(EXTRA_ACCESS_TOKEN)
        val scopes = intent?.getStringArrayListExtra(EXTRA_GRANTED_SCOPES) ?: arrayListOf()
        val resolution = if (token == null) {
            PendingIntent.getActivity(
                context, 0, Intent(ACTION_CONSENT).setPackage(context.packageName),
                PendingIntent.FLAG_IMMUTABLE,
            )
        } else null
        return AuthorizationResult(token, scopes, resolution)
    }

    companion object {
        const val EXTRA_ACCESS_TOKEN = "com.google.android.gms.auth.api.identity.ACCESS_TOKEN"
        const val EXTRA_GRANTED_SCOPES = "com.google.android.gms.auth.api.identity.GRANTED_SCOPES"
        const val ACTION_CONSENT = "com.google.android.gms.auth.api.identity.CONSENT"
    }
}

object Identity {
    @JvmStatic
    fun getAuthorizationClient(activity: Activity): AuthorizationClient = AuthorizationClient(activity)

    @JvmStatic
    fun getAuthorizationClient(context: Context): AuthorizationClient = AuthorizationClient(context)
}
