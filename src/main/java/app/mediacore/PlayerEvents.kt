package app.mediacore

/** The player's own events. */
object PlayerEvents {
    interface Listener {
        /** The player's state changed to [info]. */
        fun onPlaybackInfoChanged(info: PlaybackInfo)
    }
}
