package app.media

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import java.util.UUID

/**
 * What the audio trimmer hands to the export: a local file ([local]) cut to [clipping].
 * [toMediaItem] gives the media3 item the Transformer takes.
 */
class MediaEntry(
    val mediaId: String,
    val clipping: ClippingValues,
    val local: LocalSettings?,
    val live: LiveSettings,
    val metadata: MediaMetadata,
    val request: RequestInfo,
) {
    fun toMediaItem(): MediaItem {
        val builder = MediaItem.Builder()
            .setMediaId(mediaId)
            .setMediaMetadata(metadata)
            .setClippingConfiguration(clipping.toClippingConfiguration())
        local?.let {
            builder.setUri(it.uri).setMimeType(it.mimeType).setCustomCacheKey(it.customCacheKey).setTag(it.tag)
            it.drm?.scheme?.let { scheme ->
                builder.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(scheme).setLicenseUri(it.drm?.licenseUri).build())
            }
        }
        return builder.build()
    }

    /** DRM of the item: a [scheme] and where its licence comes from. */
    class DrmSettings(builder: Builder) {
        val scheme: UUID? = builder.scheme
        val licenseUri: Uri? = builder.licenseUri

        class Builder {
            var scheme: UUID? = null
            var licenseUri: Uri? = null
        }
    }

    /** Live playback settings (none for a local file). */
    class LiveSettings(@Suppress("UNUSED_PARAMETER") builder: Builder) {
        class Builder
    }

    /** Where the item was requested from (nothing for a local file). */
    class RequestInfo private constructor() {
        companion object {
            @JvmField
            val EMPTY = RequestInfo()
        }
    }

    /** The cut: its start in milliseconds and its end in microseconds (the end of the file by default). */
    class ClippingConfig(private val builder: Builder) {
        fun toBuilder(): Builder = Builder().setStart(builder.startMs).setEnd(builder.endUs)

        class Builder {
            var startMs: Long = 0L
                private set
            var endUs: Long = C.TIME_END_OF_SOURCE
                private set

            fun setStart(startMs: Long): Builder = apply { this.startMs = startMs }

            fun setEnd(endUs: Long): Builder = apply { this.endUs = endUs }
        }
    }

    /** The cut the entry carries. */
    class ClippingValues(private val builder: ClippingConfig.Builder) {
        fun toClippingConfiguration(): MediaItem.ClippingConfiguration =
            MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(builder.startMs)
                .setEndPositionUs(builder.endUs)
                .build()
    }

    /** The local file: its uri and type, DRM, and the rest media3 keeps for a local item. */
    class LocalSettings(
        val uri: Uri,
        val mimeType: String?,
        val drm: DrmSettings?,
        val streamKeys: List<*>,
        val customCacheKey: String?,
        val subtitles: List<*>,
        val tag: Any?,
        val imageDurationMs: Long,
    )
}
