package app.analytics

import android.os.Bundle

class ScreenViewEvent(private val screenName: String, private val screenClass: String) : () -> Unit {
    override fun invoke() {
        //Ensure Firebase instance is ready
        if(!Analytics.isFirebaseInitialized) {
            AppUtils.execute(FirebaseInitializer())
        }

        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        bundle.putString("screen_class", screenClass)
        // firebaseAnalytics is lateinit; without the initializer above, this read would throw
        // UninitializedPropertyAccessException.
        Analytics.firebaseAnalytics.a(bundle, "screen_view")
    }
}
