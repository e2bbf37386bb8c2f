package app.fragments

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import requests.PermissionStatus
import runtime.RuntimePermissionRequest

/**
 * Runs permission requests for an activity's [fragmentManager]: each request adds a headless
 * [Host] fragment that asks the system and hands the answer back to the request.
 */
class PermissionFragment(private val fragmentManager: FragmentManager) {

    fun request(permissions: Array<String>, request: RuntimePermissionRequest) {
        val host = Host()
        host.pending = permissions to request
        fragmentManager.beginTransaction().add(host, TAG + System.nanoTime()).commitAllowingStateLoss()
    }

    /** The headless fragment that asks; it removes itself once answered. */
    class Host : Fragment() {

        internal var pending: Pair<Array<String>, RuntimePermissionRequest>? = null

        private lateinit var launcher: ActivityResultLauncher<Array<String>>

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val (permissions, request) = pending ?: return@registerForActivityResult
                pending = null
                val statuses = permissions.map { permission ->
                    val granted = result[permission] == true
                    PermissionStatus(permission, granted, !granted && shouldShowRequestPermissionRationale(permission))
                }
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                request.onPermissionsResult(statuses)
            }
            val request = pending
            if (request == null) {
                // Recreated without a request (process death): nothing to ask.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else {
                launcher.launch(request.first)
            }
        }
    }

    companion object {
        const val TAG = "PermissionFragment"
    }
}
