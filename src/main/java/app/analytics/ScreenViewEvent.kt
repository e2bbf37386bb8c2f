/*
 * Logs a Firebase screen_view with the key as screen_name and the name as screen_class, first
 * running FirebaseInitializer through AppUtils.execute when the Firebase handle is unset.
 */
package app.analytics

import android.os.Bundle

class ScreenViewEvent(private val screenKey: String, private val screenName: String) : () -> Unit {
    override fun invoke() {
        //Ensure Firebase instance is ready
        if(!Analytics.isFirebaseInitialized) {
            AppUtils.execute(FirebaseInitializer())
        }

        val bundle = Bundle()
        bundle.putString("screen_name", screenKey)
        bundle.putString("screen_class", screenName)
        Analytics.firebaseAnalytics.logEvent("screen_view", bundle)
    }
}
