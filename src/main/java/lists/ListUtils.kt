package lists

import app.permissions.PermissionResultHandler

object ListUtils {

    /** A permission result ([requests.PermissionStatus] list) with at least one denial. */
    @JvmStatic
    fun containsDenied(list: List<*>): Boolean = PermissionResultHandler.anyDenied(list)

    @JvmStatic
    fun <T> copy(list: List<T>): List<T> = ArrayList(list)
}
