/*
 * Runs one of three deferred actions chosen by kind. Kind 0 releases the video graph's GL objects
 * on the default EGL display, logging any failure instead of throwing it. Kind 1 reports a muxer
 * stall to the muxer's listener as an export error. Any other value advances the avatar activity's
 * page. The target must match the kind or the cast throws.
 */
package app.callbacks

import androidx.media3.common.util.GlUtil
import androidx.media3.transformer.ExportException
import androidx.media3.common.util.Log as MediaLog
import app.transform.ListenerWrapper
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity

class DispatchRunnable(
    val target: Any,
    val kind: Int
) : java.lang.Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val graph = target as androidx.media3.effect.MultipleInputVideoGraph
                try {
                    graph.glObjectsProvider.release(GlUtil.getDefaultEglDisplay())
                } catch (e: Exception) {
                    MediaLog.e("MultiInputVG", "Error releasing GlObjectsProvider", e)
                }
            }

            1 -> {
                val outer = target as ListenerWrapper
                val owner = (outer.target as androidx.media3.transformer.MuxerWrapper)

                // limit is in milliseconds and is reported to owner.listener as an ExportException with
                // code 7002.
                val limit = owner.maxDelayBetweenMuxerSamplesMs
                // Same lock as the debug trace registry
                synchronized(DebugTraces::class.java) {}
                // With a limit of 10000, the message reads "Abort: no output sample written in the
                // last 10000 milliseconds", followed by the fixed DebugTrace text.
                val message = StringConcat.join(
                    "Abort: no output sample written in the last ", limit,
                    " milliseconds. DebugTrace: \"Tracing disabled\""
                )

                val exc = ExportException.createForMuxer(
                    IllegalStateException(message),
                    7002
                )
                // The error reaches the listener on whichever thread runs this Runnable.
                owner.listener.onError(exc)
            }

            else -> {
                val activity = target as ContactAvatarActivity
                activity.cycleAvatarPage()
            }
        }
    }
}
