package app.permissions

import android.content.Context
import permissions.PermissionUtil

object PermissionHelper {

    /** Images and videos on the device can be read. */
    @JvmStatic
    fun hasMediaPermission(context: Context): Boolean = PermissionUtil.hasStoragePermission(context)
}
