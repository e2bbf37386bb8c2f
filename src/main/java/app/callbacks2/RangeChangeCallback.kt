package app.callbacks2

import app.rangebar.SeekbarFinalValueListener
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/** The video trimmer's position bar: letting go of it moves the video there (seconds). */
class RangeChangeCallback(private val trimmer: ActVideoTrimmer) : SeekbarFinalValueListener {
    override fun finalValue(value: Number) {
        trimmer.seekTo(value.toLong())
    }
}
