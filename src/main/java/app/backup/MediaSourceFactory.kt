package app.backup

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import java.io.File

/**
 * Makes the ExoPlayers of the app: the looping previews of a call screen's video (a contact's,
 * a group's, a category's) and the sound previews. The player is prepared and starts at once.
 */
object MediaSourceFactory {

    /** A path, a file:, content:, asset: or http(s) address, as a MediaItem's uri. */
    @JvmStatic
    fun toUri(path: String?): Uri {
        if (path.isNullOrEmpty()) return Uri.EMPTY
        return if (path.startsWith("/")) Uri.fromFile(File(path)) else Uri.parse(path)
    }

    /**
     * A player for [path] that plays at [volume] (0 for a muted preview), loops, and starts
     * after [bufferMs] of media is buffered. [audioAttributes] are applied when given, with
     * audio focus handled when [handleAudioFocus] is set.
     */
    @JvmStatic
    fun createPlayer(
        context: Context,
        path: String?,
        volume: Float,
        audioAttributes: AudioAttributes?,
        handleAudioFocus: Boolean,
        bufferMs: Int,
    ): ExoPlayer {
        val minBuffer = maxOf(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, bufferMs)
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(minBuffer, maxOf(minBuffer, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS), bufferMs, bufferMs)
            .build()
        val player = ExoPlayer.Builder(context.applicationContext).setLoadControl(loadControl).build()
        if (audioAttributes != null) player.setAudioAttributes(audioAttributes, handleAudioFocus)
        player.volume = volume
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.setMediaItem(MediaItem.fromUri(toUri(path)))
        player.prepare()
        player.playWhenReady = true
        return player
    }

    /**
     * A player for the sound at [path] that starts at once: [listener] hears its events,
     * [audioAttributes] set how it plays (music by default), and [loop] repeats it.
     */
    @JvmStatic
    @JvmOverloads
    fun create(
        context: Context,
        path: String?,
        listener: Player.Listener? = null,
        audioAttributes: AudioAttributes? = null,
        loop: Boolean = false,
    ): ExoPlayer {
        val player = ExoPlayer.Builder(context.applicationContext).build()
        val attributes = audioAttributes ?: AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        player.setAudioAttributes(attributes, false)
        if (listener != null) player.addListener(listener)
        player.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.setMediaItem(MediaItem.fromUri(toUri(path)))
        player.prepare()
        player.playWhenReady = true
        return player
    }
}
