package callbacks

import android.content.Context
import android.content.DialogInterface
import app.utils.ActivityUtils

/**
 * The positive action of a permissions dialog shown over a screen ([target], a Context). Kind 2,
 * the profiles screen: the dialog closes and the app's settings page opens, where the missing
 * permissions can be granted.
 */
class ContextCallback(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) {
        (dialog as? DialogInterface)?.dismiss()
        ActivityUtils.openPermissionSettings(target as Context)
    }
}
