package app.requests

import androidx.fragment.app.FragmentActivity
import app.fragments.PermissionFragment
import requests.PermissionRequest
import runtime.RuntimePermissionRequest

/** Builds a runtime [PermissionRequest] for [activity]: set [permissions] and [responseHandler], then [build]. */
class PermissionRequest2(@JvmField val activity: FragmentActivity) {

    var permissions: Array<String> = emptyArray()

    var responseHandler: PermissionFragment? = null

    fun build(): PermissionRequest {
        require(permissions.isNotEmpty()) { "At least one permission is needed" }
        val handler = responseHandler ?: PermissionFragment(activity.supportFragmentManager)
        return RuntimePermissionRequest(activity, permissions, handler)
    }
}
