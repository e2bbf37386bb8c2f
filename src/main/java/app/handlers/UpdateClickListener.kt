package app.handlers

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** A tap on the home screen's update card ([kind] 0): starts Play's update of the app. */
class UpdateClickListener(
    private val kind: Int,
    private val activity: DialerActivityv2,
    private val info: AppUpdateInfo,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> DialerActivityv2.startAppUpdate(info, activity)
        }
    }
}
