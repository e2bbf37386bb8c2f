package app.emoji

import android.os.Handler
import android.os.Looper
import app.listeners.QueryRunnable
import com.vanniktech.emoji.search.SearchEmoji
import com.vanniktech.emoji.search.SearchEmojiManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Searches emojis off the main thread and shows the results in an [EmojiAdapter]: [search] runs
 * [emojiSearch] on a worker thread (a newer query cancels the pending one), and the results are
 * applied to the adapter on [mainHandler].
 */
class EmojiSearchController(var emojiSearch: SearchEmoji? = SearchEmojiManager()) {

    val mainHandler = Handler(Looper.getMainLooper())

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var pending: Future<*>? = null

    fun search(query: String, adapter: EmojiAdapter) {
        pending?.cancel(true)
        mainHandler.removeCallbacksAndMessages(null)
        pending = executor.submit(QueryRunnable(1, this, query, adapter))
    }

    /** Stops the worker; no results arrive afterwards. */
    fun release() {
        pending?.cancel(true)
        mainHandler.removeCallbacksAndMessages(null)
        executor.shutdownNow()
    }
}
