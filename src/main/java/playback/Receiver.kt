package playback

/**
 * A one-value callback (the shape of ExoPlayer's util.Consumer, whose package makes the value
 * non-null; here it may be null, as the merged listeners take it).
 */
fun interface Receiver {
    fun accept(value: Any?)
}
