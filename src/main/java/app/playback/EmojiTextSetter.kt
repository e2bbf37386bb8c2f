/*
 * Handles an emoji picked in the picker by replacing, not appending to, the binding's emoji field
 * text with that emoji's unicode string.
 */
package app.playback

import com.vanniktech.emoji.Emoji as EmojiSelectionHandler
import com.vanniktech.emoji.listeners.OnEmojiClickListener as EmojiTextListener
import app.ui.binding.FragmentStatusBinding

class EmojiTextSetter(private val binding: FragmentStatusBinding) : EmojiTextListener {
    override fun onEmojiClick(it: EmojiSelectionHandler) {
        binding.emoji.setText(it.unicode)
    }
}
