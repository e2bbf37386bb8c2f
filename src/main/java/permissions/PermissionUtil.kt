@file:JvmName("Permissions")

package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether [permission] is granted to the app. */
fun hasPermission(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

object PermissionUtil {

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = permissions.hasPermission(context, permission)

    /** The media read permissions of [AppPermissions.storagePermissions] are all granted. */
    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean =
        AppPermissions.storagePermissions.all { hasPermission(context, it) }
}
