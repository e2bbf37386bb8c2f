package app.playback

import android.widget.LinearLayout
import app.ui.binding.ThreeColumnBinding

/** The media sheet's photo row: the binding's left column (@id/image_option). */
val ThreeColumnBinding.photoLayout: LinearLayout get() = leftColumn

/** The media sheet's video row: the binding's right column (@id/video_option). */
val ThreeColumnBinding.videoLayout: LinearLayout get() = rightColumn
