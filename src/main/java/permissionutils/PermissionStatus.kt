/*
 * Answers whether the app holds one runtime permission, by delegating to
 * permissions.hasPermission.
 */
package permissionutils

import android.content.Context
import permissions.hasPermission

object PermissionStatus {

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean = hasPermission(context, permission)
}
