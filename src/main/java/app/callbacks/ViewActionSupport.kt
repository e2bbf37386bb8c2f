package app.callbacks

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerControlView

/**
 * The DRM configuration of an item's local configuration; null when the item has no local
 * configuration (a media item built without a URI).
 */
val MediaItem.LocalConfiguration?.drmConfiguration: MediaItem.DrmConfiguration?
    get() = this?.let { it.drmConfiguration }

/**
 * Brings the controls' position, buffered position and time bar up to date, as the view's own
 * progress task does (PlayerControlView keeps that method to itself, so it is looked up by name).
 */
fun PlayerControlView.updateProgress() {
    try {
        val method = PlayerControlView::class.java.getDeclaredMethod("updateProgress")
        method.isAccessible = true
        method.invoke(this)
    } catch (e: ReflectiveOperationException) {
        invalidate()
    }
}
