package app.analytics

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContextHolder

class FirebaseInitializer : () -> Unit {
    override fun invoke() {
        AppContextHolder.application?.run {
            Analytics.facebookLogger = AppEventsLogger.newLogger(this)
        }
        // Double-checked locking on Analytics: the inner check stops a second thread from creating
        // the instance again after it has waited for the lock.
        if(!Analytics.isFirebaseInitialized) {
            synchronized(Analytics) {
                if(!Analytics.isFirebaseInitialized) {
                    val firebaseApp = com.google.firebase.FirebaseApp.getInstance()
                    firebaseApp.applicationContext
                    Analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(firebaseApp.applicationContext)
                }
            }
        }
        // The check holds because the block above assigns the value whenever it was null.
        check(Analytics.isFirebaseInitialized)
    }
}
