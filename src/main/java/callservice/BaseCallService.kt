package callservice

import android.telecom.InCallService
import android.view.View

/**
 * The app's InCallService base. Telecom binds the services that extend it when the app is the
 * default dialer; this base gets their members injected before their own onCreate work runs.
 */
abstract class BaseCallService : InCallService() {

    /** The overlay the service shows over other apps (a ringing call's banner), removed when it is done. */
    abstract var callCircleView: View?

    override fun onCreate() {
        super.onCreate()
        injectMembers()
    }

    /**
     * Hands the service to the application's dependency component, which the Application exposes
     * through [CallServiceInjector].
     */
    protected open fun injectMembers() {
        (application as? CallServiceInjector)?.injectCallService(this)
    }
}

/** Implemented by the Application: fills the @Inject fields of the call services and RingtoneService. */
interface CallServiceInjector {
    fun injectCallService(service: android.app.Service)
}
