package com.zenvovo.phoneapp.ui.activities.background

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File

/**
 * Plays the video file at [path] muted and looping in [playerView], as the background screens
 * preview it: [player] is reused, or made and attached on first use. Returns the player.
 */
internal fun playLoopingPreview(context: Context, player: ExoPlayer?, playerView: PlayerView, path: String): ExoPlayer {
    val p = player ?: ExoPlayer.Builder(context).build().also {
        it.repeatMode = Player.REPEAT_MODE_ONE
        it.volume = 0f
        playerView.player = it
    }
    p.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
    p.prepare()
    p.playWhenReady = true
    return p
}
