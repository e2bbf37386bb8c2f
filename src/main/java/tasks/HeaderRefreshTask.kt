package tasks

import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import java.util.TimerTask
import runnables.UiActionRunnable

/**
 * Runs on the timer's thread and hands the next turn of the group header (another contact of the
 * group, UiActionRunnable kind 1) to the UI thread, while the fragment is still attached.
 */
class HeaderRefreshTask(private val fragment: GroupDetailFragment) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread(UiActionRunnable(fragment, 1))
    }
}
