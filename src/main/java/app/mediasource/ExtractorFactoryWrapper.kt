package app.mediasource

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

/**
 * Makes the progressive extractor of a source from [extractorsFactory]: each media period gets a
 * [BundledExtractorsAdapter] over the factory's extractors. [kind] is kept from the caller.
 */
class ExtractorFactoryWrapper(
    val extractorsFactory: ExtractorsFactory,
    val kind: Int,
) : ProgressiveMediaExtractor.Factory {

    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor =
        BundledExtractorsAdapter(extractorsFactory)

    companion object {
        /**
         * A progressive source of [mediaItem], built through ProgressiveMediaSource.Factory (its
         * constructor is private) with the given parts.
         */
        @JvmStatic
        fun progressiveMediaSource(
            mediaItem: MediaItem,
            dataSourceFactory: DataSource.Factory,
            extractorFactory: ProgressiveMediaExtractor.Factory,
            drmSessionManager: DrmSessionManager,
            loadErrorPolicy: LoadErrorHandlingPolicy,
            continueLoadingCheckIntervalBytes: Int,
        ): ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory)
                .setDrmSessionManagerProvider { drmSessionManager }
                .setLoadErrorHandlingPolicy(loadErrorPolicy)
                .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
                .createMediaSource(mediaItem)
    }
}
