package imaging

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Shared Glide settings of the preview images. */
object ImageTransforms {
    /** Glide's own default: caches what suits the source (remote data, transformed local images). */
    @JvmField
    val defaultStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
