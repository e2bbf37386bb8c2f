package app.analytics

import android.app.Activity

/** Call-handling requests made from dialogs: asks to become the default dialer. */
object CallHandler {
    /** Requests the dialer role (RoleManager from Android 10, the default-dialer intent before). */
    @JvmStatic
    fun requestDefaultDialerRole(activity: Activity) = activity.requestDefaultDialerRole()
}
