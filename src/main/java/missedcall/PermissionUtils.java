/*
 * Turns ContextCompat.checkSelfPermission into a boolean: true only when the permission is
 * granted, false otherwise.
 */
package missedcall;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

/** Utilities to check app permissions. */
public final class PermissionUtils {

  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }
}
