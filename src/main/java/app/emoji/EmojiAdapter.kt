package app.emoji

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.search.SearchEmojiResult

/**
 * The results of an emoji search: one row per result (the emoji and its shortcode); a tap hands
 * the emoji to [onEmojiClick]. [emojis] is the shown list (set it, then dispatch a diff);
 * [cachedItems] the rows built from it, rebuilt when cleared.
 */
class EmojiAdapter(private val onEmojiClick: (Emoji) -> Unit = {}) : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {

    var emojis: List<*> = emptyList<SearchEmojiResult>()

    var cachedItems: List<SearchEmojiResult>? = null

    private val items: List<SearchEmojiResult>
        get() = cachedItems ?: emojis.filterIsInstance<SearchEmojiResult>().also { cachedItems = it }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = items[position]
        holder.text.text = "${result.emoji.unicode}  :${result.shortcode}:"
        holder.text.setOnClickListener { onEmojiClick(result.emoji) }
    }

    override fun getItemCount(): Int = items.size
}
