package app.analytics

import com.facebook.appevents.l_2
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContextHolder

class FirebaseInitializer : () -> Unit {
    override fun invoke() {
        AppContextHolder.application?.run {
            Analytics.facebookLogger = l_2(this)
        }
        // Double-checked locking on A8.a_2.b: the inner check stops a second thread from creating
        // the instance again after it has waited for the lock.
        if(A8.a_2.a == null) {
            synchronized(A8.a_2.b) {
                if(A8.a_2.a == null) {
                    val firebaseApp = u8.e_2.d()
                    firebaseApp.a()
                    A8.a_2.a = FirebaseAnalytics.getInstance(firebaseApp.a)
                }
            }
        }
        // The !! holds because the block above assigns the value whenever it was null.
        Analytics.firebaseAnalytics = A8.a_2.a!!
    }
}
