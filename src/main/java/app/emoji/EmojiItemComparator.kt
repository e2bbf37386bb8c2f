package app.emoji

/**
 * Tells whether two emoji search rows stand for the same emoji ([areItemsTheSame]) and whether
 * they look the same ([areContentsTheSame]); rows compare by their value.
 */
class EmojiItemComparator {
    fun areItemsTheSame(oldItem: Any?, newItem: Any?): Boolean = oldItem == newItem

    fun areContentsTheSame(oldItem: Any?, newItem: Any?): Boolean = oldItem == newItem

    companion object {
        @JvmField
        val INSTANCE = EmojiItemComparator()
    }
}
