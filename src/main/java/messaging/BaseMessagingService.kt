package messaging

import app.di.ComponentBase
import app.inject.ComponentInjector
import app.ui.NotificationUtil
import com.google.firebase.messaging.FirebaseMessagingService
import com.zenvovo.phoneapp.services.MyFirebaseMessagingService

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
            // The app's service keeps its NotificationUtil in a plain field, which the generated
            // injector sets itself.
            (this as? MyFirebaseMessagingService)?.let { service ->
                val util = ComponentBase.from(this).instanceOf(NotificationUtil::class.java) as NotificationUtil?
                if (util != null) service.notificationUtil = util
            }
        }
        super.onCreate()
    }
}
