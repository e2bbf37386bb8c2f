/*
 * Starts Google sign-in with a GoogleSignInCallback tied to this fragment.
 */
package app.playback

import app.background.callbacks.GoogleSignInCallback

internal suspend fun ContactsFragment2.signInWithGoogle() {
    googleDriveHelper.signIn(requireContext(), false, GoogleSignInCallback(this, 1))
}
