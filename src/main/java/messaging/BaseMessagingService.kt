package messaging

import app.inject.ComponentInjector
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * The generated base of the app's push-message service: the application fills the service's
 * injected fields (its NotificationUtil) in onCreate, before any message is handled.
 */
abstract class BaseMessagingService : FirebaseMessagingService() {

    private var injected = false

    override fun onCreate() {
        if (!injected) {
            injected = true
            (applicationContext as? ComponentInjector)?.injectMembers(this)
        }
        super.onCreate()
    }
}
