package app.callbacks2

import app.rangebar.RangeFinalValueListener
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/**
 * A range bar's final values, handled as [kind] says. Kind 4, the video trimmer: once a handle is
 * let go the video shows the selection's start.
 */
class PredicateCallback(private val target: Any, private val kind: Int) : RangeFinalValueListener {
    override fun finalValue(minValue: Number, maxValue: Number) {
        when (kind) {
            4 -> {
                val trimmer = target as ActVideoTrimmer
                trimmer.player?.pause()
                trimmer.seekTo(minValue.toLong())
            }
        }
    }
}
