/*
 * Runs one of two deferred actions by kind. Kind 0 reports a DRM session manager error to an event
 * listener, built from an Int and media period id pair plus an exception. Any other kind searches
 * emojis and posts the results back to an EmojiAdapter through the controller's main handler.
 */
package app.listeners

import android.util.Pair
import app.callbacks.`this$0`
import app.emoji.EmojiAdapter
import app.emoji.EmojiSearchController

class QueryRunnable(private val kind: Int, private val target: Any, private val payload: Any, private val extra: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as com.google.android.exoplayer2.drm.DrmSessionEventListener
                val pair = payload as Pair<*, *>
                val exception = extra as Exception
                callback.`this$0`.eventListener.onDrmSessionManagerError(pair.first as Int?, pair.second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId?, exception)
            }
            else -> {
                val service = target as EmojiSearchController
                val query = payload as String
                val handler = extra as EmojiAdapter
                val adapter = service.emojiSearch

                val results = if (adapter != null) {
                    adapter.search(query)
                } else {
                    null
                }

                // With no emojiSearch the result is an empty list, and DispatchRunnable kind 2
                // then diffs it into the adapter.
                val finalResults = results ?: emptyList()
                service.mainHandler.post(DispatchRunnable(2, handler, finalResults))
            }
        }
    }
}
