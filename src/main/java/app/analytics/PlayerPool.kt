package app.analytics

import android.content.Context
import app.backup.MediaSourceFactory
import com.google.android.exoplayer2.ExoPlayer

/**
 * The players of the full-screen viewer's video pages, one per video (keyed by its path or url),
 * so a page scrolled back to keeps its player. [current] is the page that plays; the others are
 * paused. The viewer releases them all when it closes, and [clear] forgets them.
 */
object PlayerPool {

    val players: LinkedHashMap<String, ExoPlayer> = LinkedHashMap()

    /** The video that plays now, with its player. */
    var current: Pair<String, ExoPlayer>? = null
        private set

    /** The player of [url], built (looping, with sound) on first use. */
    fun obtain(context: Context, url: String): ExoPlayer =
        players.getOrPut(url) {
            MediaSourceFactory.createPlayer(context, url, 1f, null, false, 500).also { it.playWhenReady = false }
        }

    /** Plays [url]'s player and pauses every other one. */
    fun play(context: Context, url: String): ExoPlayer {
        val player = obtain(context, url)
        players.forEach { (key, other) -> if (key != url) other.playWhenReady = false }
        player.playWhenReady = true
        current = url to player
        return player
    }

    fun pauseAll() {
        players.values.forEach { it.playWhenReady = false }
    }

    /** Releases [url]'s player, if it has one. */
    fun release(url: String) {
        players.remove(url)?.release()
        if (current?.first == url) current = null
    }

    /** Releases every player and forgets them. */
    fun clear() {
        players.values.forEach {
            try {
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        players.clear()
        current = null
    }
}
