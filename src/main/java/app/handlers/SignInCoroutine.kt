/*
 * Starts Google sign-in for the dialer, reporting through SignInCallback.
 */
package app.handlers

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

suspend fun DialerActivityv2.signInWithGoogle() {
    googleDriveHelper.signIn(this, true, SignInCallback(this))
}
