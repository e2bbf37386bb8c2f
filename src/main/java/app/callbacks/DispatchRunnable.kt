package app.callbacks

import androidx.media3.common.util.GlUtil
import androidx.media3.transformer.ExportException
import app.mediautil.MediaLog
import app.transform.ListenerWrapper
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity

/**
 * kind picks the target's type: 0 and 1 handle the media cases, and any other value expects
 * ContactAvatarActivity.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : java.lang.Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val graph = target as androidx.media3.effect.l_2
                try {
                    // A failed release is logged and not rethrown, so this runnable never
                    // propagates it.
                    graph.c.e(GlUtil.o())
                } catch (e: Exception) {
                    MediaLog.e("MultiInputVG", "Error releasing GlObjectsProvider", e)
                }
            }

            1 -> {
                val outer = (target as androidx.media3.transformer.H_2.a_2) as ListenerWrapper
                val owner = (outer.target as androidx.media3.transformer.B_2)

                // limit is in milliseconds and is reported to owner.A as an ExportException with
                // code 7002.
                val limit = owner.l
                // Same lock as the debug trace registry
                synchronized(DebugTraces::class.java) {}
                val message = StringConcat.join(
                    "Abort: no output sample written in the last ", limit,
                    " milliseconds. DebugTrace: \"Tracing disabled\""
                )

                val exc = ExportException.d(
                    7002,
                    IllegalStateException(message)
                )
                owner.A.o(exc)
            }

            else -> {
                val activity = target as ContactAvatarActivity
                activity.cycleAvatarPage()
            }
        }
    }
}
