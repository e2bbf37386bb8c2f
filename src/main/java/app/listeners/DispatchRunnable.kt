/*
 * Runs one of three deferred actions by kind. Kind 0 reports DRM keys removed to an event
 * listener, using the Int and media period id held in the pair. Kind 1 passes an RTSP message to a
 * listener. Any other kind swaps an EmojiAdapter's list and dispatches a DiffUtil result to it.
 */
package app.listeners

import android.util.Pair
import app.emoji.EmojiAdapter
import app.emoji.EmojiDiffCallback
import app.emoji.EmojiItemComparator

class DispatchRunnable(private val kind: Int, private val target: Any, private val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as com.google.android.exoplayer2.drm.DrmSessionEventListener
                val pair = payload as Pair<*, *>
                callback.`this$0`.eventListener.onDrmKeysRemoved(pair.first as Int?, pair.second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId?)
            }
            1 -> {
                (
                    target as com.google.android.exoplayer2.source.rtsp.RtspClient.MessageListener
                ).handleRtspMessage(payload as List<*>
                )
            }
            else -> {
                val handler = target as EmojiAdapter
                val list = payload as List<*>
                // The old list is copied before emojis is replaced so the diff compares the
                // previous items against the new ones, and cachedItems is reset alongside.
                val oldState = ArrayList(handler.emojis)
                val newState = list
                handler.emojis = newState
                handler.cachedItems = null
                val diffUtilCallback = EmojiDiffCallback(oldState, newState, EmojiItemComparator.INSTANCE)
                val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(diffUtilCallback)
                diffResult.dispatchUpdatesTo(handler)
            }
        }
    }
}
