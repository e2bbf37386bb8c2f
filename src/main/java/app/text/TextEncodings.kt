package app.text

import java.nio.charset.Charset

/** The text encoding the app writes binary resources and files in. */
object TextEncodings {
    @JvmField
    val CHARSET: Charset = Charsets.UTF_8
}
