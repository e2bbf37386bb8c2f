package common

import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import java.util.TimerTask

/** Shows the background page's next sample list, on the main thread (the timer runs on its own). */
class PreviewRefreshTask(private val activity: TabsBackgroundActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) activity.updateLayout()
        }
    }
}
