package app.misc

import com.google.android.exoplayer2.drm.DrmSessionManager
import features.FeatureHandler

/** Whether the feature is on (the handler's [FeatureHandler.enabled]). */
var FeatureHandler.isEnabled: Boolean
    get() = enabled
    set(value) {
        enabled = value
    }

/**
 * The DRM session reference that one of ExoPlayer's per-sample metadata entries holds
 * (SampleQueue.SharedSampleMetadata, a private class: its drmSessionReference field is read by
 * name).
 */
fun sharedSampleDrmSessionReference(metadata: Any?): DrmSessionManager.DrmSessionReference {
    val entry = requireNotNull(metadata) { "metadata" }
    val field = entry.javaClass.getDeclaredField("drmSessionReference")
    field.isAccessible = true
    return field.get(entry) as DrmSessionManager.DrmSessionReference
}
