package app.utils.bytes

/**
 * Bytes held in several arrays without copying them together (the layout okio uses for its
 * segmented byte strings, which it keeps internal): [segments] are the arrays in order, and
 * [directory] holds first the cumulative end offset of each segment and then, for each segment,
 * the position in its array where its bytes start.
 */
class SegmentedByteString(
    @JvmField val segments: Array<ByteArray>,
    @JvmField val directory: IntArray
) {
    init {
        require(directory.size == segments.size * 2) { "directory must hold two entries per segment" }
    }

    /** The number of bytes in all segments. */
    val size: Int get() = if (segments.isEmpty()) 0 else directory[segments.size - 1]
}
