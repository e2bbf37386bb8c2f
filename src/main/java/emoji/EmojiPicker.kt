package emoji

import android.view.View
import com.vanniktech.emoji.recent.RecentEmoji

/**
 * An emoji picker: its pages ([emojiPagerAdapter]), shown in [contentView], and the recent
 * emojis that the first page lists.
 */
class EmojiPicker(
    private val recentEmoji: RecentEmoji,
    val emojiPagerAdapter: PagerAdapter,
) {
    /** The view that shows the pages; null until the picker is shown. */
    var contentView: View? = null

    /** The pages of the picker; [refreshPages] redraws them (the recent page first). */
    fun interface PagerAdapter {
        fun refreshPages()
    }

    /** Records [emoji] as used; with [persist] the recent list is saved at once. */
    fun addRecentEmoji(emoji: Emoji, persist: Boolean) {
        recentEmoji.addEmoji(emoji)
        if (persist) recentEmoji.persist()
    }
}
