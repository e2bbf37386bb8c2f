package runtime

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.fragments.PermissionFragment
import requests.BasePermissionRequest
import requests.PermissionStatus

/**
 * Asks the system for [permissions] through [handler] (a headless fragment of [activity]). When
 * they are all granted already, the listeners are told at once and nothing is shown.
 */
class RuntimePermissionRequest(
    @JvmField val activity: FragmentActivity,
    permissions: Array<String>,
    @JvmField val handler: PermissionFragment,
) : BasePermissionRequest(permissions) {

    /** The current status of each permission, without asking. */
    fun checkStatus(): List<PermissionStatus> = permissions.map { permission ->
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        PermissionStatus(
            permission,
            granted,
            !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        )
    }

    override fun send() {
        val current = checkStatus()
        if (current.all { it.isGranted }) {
            onPermissionsResult(current)
            return
        }
        handler.request(permissions, this)
    }
}
