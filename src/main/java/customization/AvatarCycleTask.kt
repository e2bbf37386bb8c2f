package customization

import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import java.util.TimerTask

/** Shows the avatar page's next sample layout, on the main thread (the timer runs on its own). */
class AvatarCycleTask(private val activity: ContactAvatarActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) activity.cycleAvatarPage()
        }
    }
}
