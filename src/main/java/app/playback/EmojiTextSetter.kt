package app.playback

import app.emoji.EmojiSelectionHandler
import app.emoji.listener.EmojiTextListener
import app.ui.binding.FragmentStatusBinding

class EmojiTextSetter(private val binding: FragmentStatusBinding) : EmojiTextListener {
    override fun onEmojiClick(it: EmojiSelectionHandler) {
        // Replaces the whole emoji field with the picked character instead of appending to it.
        binding.emoji.setText(it.unicode)
    }
}
