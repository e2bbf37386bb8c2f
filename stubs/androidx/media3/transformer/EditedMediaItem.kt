// Stands in for androidx.media3.transformer.EditedMediaItem (media3-transformer is not served here).
package androidx.media3.transformer

import androidx.media3.common.MediaItem

/** A [MediaItem] to export, with its clipping; [removeVideo] drops the video track. */
class EditedMediaItem private constructor(
    @JvmField val mediaItem: MediaItem,
    @JvmField val removeAudio: Boolean,
    @JvmField val removeVideo: Boolean,
) {
    class Builder(private val mediaItem: MediaItem) {
        private var removeAudio = false
        private var removeVideo = false

        fun setRemoveAudio(removeAudio: Boolean): Builder = apply { this.removeAudio = removeAudio }

        fun setRemoveVideo(removeVideo: Boolean): Builder = apply { this.removeVideo = removeVideo }

        fun build(): EditedMediaItem = EditedMediaItem(mediaItem, removeAudio, removeVideo)
    }
}
