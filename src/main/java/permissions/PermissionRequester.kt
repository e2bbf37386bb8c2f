package permissions

import android.app.Activity
import androidx.core.app.ActivityCompat
import requests.PermissionRequest

/**
 * A permission request seen from its callbacks: [register] and [unregister] a [Callback] (the
 * same as a [PermissionRequest.Listener]).
 */
interface PermissionRequester : PermissionRequest {

    fun interface Callback : PermissionRequest.Listener

    fun register(callback: Callback) = addListener(callback)

    fun unregister(callback: Callback) = removeListener(callback)

    companion object {
        /** Asks the system directly; the answer goes to [activity]'s onRequestPermissionsResult. */
        @JvmStatic
        fun request(activity: Activity, permissions: Array<String>, requestCode: Int) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }
}
