/*
 * Runnable that picks one of three actions by type code. It forwards a DRM-keys-loaded event,
 * reports a DRM session release with the dispatcher's window index and period id, or pushes a
 * product list into a screen's products adapter. Every type above 1 takes the adapter branch.
 */
package app.callbacks2

import adapters.ProductsAdapter
import android.util.Pair
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

class TaskRunnable(
    val type: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val owner = target as SourceList.EventForwarder
                val pair = argument as Pair<*, *>
                owner.owner.eventListener
                    .onDrmKeysLoaded(pair.first as Int?, pair.second as androidx.media3.exoplayer.source.MediaSource.MediaPeriodId?)
            }
            1 -> {
                val owner = target as androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher
                val event = argument as androidx.media3.exoplayer.drm.DrmSessionEventListener
                event.onDrmSessionReleased(owner.windowIndex, owner.mediaPeriodId)
            }
            else -> {
                val activity = target as JoltProPackages
                // The adapter's value is cast to ProductsAdapter before the list is handed over.
                val subList = argument as List<*>
                (activity.subsAdapter.value as ProductsAdapter).updateItems(subList)
            }
        }
    }
}
