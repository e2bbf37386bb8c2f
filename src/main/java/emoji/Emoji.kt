package emoji

/** An emoji of the picker (vanniktech's emoji model). */
typealias Emoji = com.vanniktech.emoji.Emoji
