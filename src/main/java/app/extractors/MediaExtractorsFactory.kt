package app.extractors

/** The extractors factory of the trimmer's progressive source: ExoPlayer's default one. */
typealias MediaExtractorsFactory = com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
