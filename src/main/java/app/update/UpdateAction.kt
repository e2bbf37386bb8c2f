package app.update

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * The "update" action of the home screen's update message ([kind] 1): starts Play's update of the
 * app with [info].
 */
class UpdateAction(
    private val kind: Int,
    private val activity: DialerActivityv2,
    private val info: AppUpdateInfo,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> DialerActivityv2.startAppUpdate(info, activity)
        }
    }
}
