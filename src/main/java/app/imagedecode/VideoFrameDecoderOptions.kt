package app.imagedecode

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.bitmap.VideoDecoder

/** Glide options of the video frame decoder. */
object VideoFrameDecoderOptions {
    /** The time, in microseconds, of the frame a video thumbnail shows. */
    @JvmField
    val TARGET_FRAME: Option<Long> = VideoDecoder.TARGET_FRAME
}
