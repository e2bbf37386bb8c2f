package app.mediautil

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

/** ExoPlayer's utilities as the trimmer uses them. */
object PlayerUtil {
    /** The device's SDK level (Util.SDK_INT). */
    @JvmStatic
    val sdkInt: Int
        get() = Util.SDK_INT

    /** Null-safe equality (Util.areEqual). */
    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = Util.areEqual(a, b)

    /**
     * A DRM session manager for [drmConfig], set up as ExoPlayer's default provider does: the
     * scheme's framework MediaDrm, the licence server over HTTP with the configured request
     * headers, and the configured session flags.
     */
    @JvmStatic
    fun createManager(drmConfig: MediaItem.DrmConfiguration): DefaultDrmSessionManager {
        val dataSourceFactory = DefaultHttpDataSource.Factory()
        val callback = HttpMediaDrmCallback(
            drmConfig.licenseUri?.toString(),
            drmConfig.forceDefaultLicenseUri,
            dataSourceFactory,
        )
        for ((key, value) in drmConfig.licenseRequestHeaders) {
            callback.setKeyRequestProperty(key, value)
        }
        val manager = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmConfig.scheme, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(drmConfig.multiSession)
            .setPlayClearSamplesWithoutKeys(drmConfig.playClearContentWithoutKey)
            .setUseDrmSessionsForClearContent(*drmConfig.forcedSessionTrackTypes.toIntArray())
            .build(callback)
        manager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, drmConfig.keySetId)
        return manager
    }
}
