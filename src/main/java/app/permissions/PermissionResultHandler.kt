package app.permissions

import requests.PermissionStatus

/** Reads the result of a permission request (a list of [PermissionStatus]). */
interface PermissionResultHandler {

    companion object {
        /** Every permission in [list] was granted (and the list is not empty). */
        @JvmStatic
        fun allGranted(list: List<*>): Boolean =
            list.isNotEmpty() && list.all { (it as? PermissionStatus)?.isGranted == true }

        /** At least one permission in [list] was denied. */
        @JvmStatic
        fun anyDenied(list: List<*>): Boolean = list.any { (it as? PermissionStatus)?.isGranted != true }
    }
}
