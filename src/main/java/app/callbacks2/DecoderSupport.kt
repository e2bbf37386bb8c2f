package app.callbacks2

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo

/**
 * Whether the decoder takes the format's codec profile and level. The decoder's own check is
 * private; its public functional-support check runs it (with the mime type and audio checks).
 */
@Suppress("UNUSED_PARAMETER")
fun MediaCodecInfo.isCodecProfileAndLevelSupported(format: Format, checkPerformanceCapabilities: Boolean): Boolean =
    isFormatFunctionallySupported(format)
