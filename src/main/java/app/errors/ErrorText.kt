package app.errors

import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer

/** Words for the audio trimmer's error codes, added to its "export failed" message. */
object ErrorText {
    @JvmStatic
    fun describe(code: Int): String = when (code) {
        0 -> ""
        ActAudioTrimmer.ERROR_NO_DURATION -> "the sound's length can't be read"
        else -> "error $code"
    }
}
