package app.handlers

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import java.util.TimerTask
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the next picture of a category preview: on the main thread, another file of the
 * category's folder, which schedules the next one in turn.
 */
class CatImageTask(private val activity: ContactDetailActivity, private val catPath: String) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) loadCatImage(catPath, activity)
        }
    }
}

/**
 * The job that previews a category's call screen on the contact detail screen: its pictures
 * (or videos) in turn, a new one every two seconds. [completion] is unused (the coroutine's own).
 */
class CatImageLoader(
    private val categoryName: String?,
    private val activity: ContactDetailActivity,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = categoryName ?: return
        loadCatImage(path, activity)
    }
}
