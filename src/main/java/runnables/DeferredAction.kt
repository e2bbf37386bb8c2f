package runnables

import com.google.android.exoplayer2.source.MediaPeriod as ProgressiveMediaPeriod
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Kind 0 expects a ProgressiveMediaPeriod target and any other kind a ContactDetailActivity; a mismatched target
 * throws ClassCastException.
 */
class DeferredAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ProgressiveMediaPeriod).maybeFinishPrepare()
            else -> (target as ContactDetailActivity).loadContact()
        }
    }
}
