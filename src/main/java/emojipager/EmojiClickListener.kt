package emojipager

/** Hears an emoji tap in the picker pages (vanniktech's click listener). */
typealias EmojiClickListener = com.vanniktech.emoji.listeners.OnEmojiClickListener
