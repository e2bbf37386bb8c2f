package tones

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * The dial pad's key tones: a DTMF tone generator on the DTMF stream, the audio manager whose
 * ringer mode decides whether a tone sounds, and the time the last tone started (the dial pad plays
 * each tone for a minimum time).
 */
class ToneHelper(context: Context) {

    val audioManager: AudioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Null when the platform has no tone generator to give (it then plays nothing). */
    val toneGenerator: ToneGenerator? =
        try {
            ToneGenerator(AudioManager.STREAM_DTMF, TONE_VOLUME)
        } catch (e: RuntimeException) {
            null
        }

    /** When the last tone started, in milliseconds. */
    var lastToneTime: Long = 0L

    fun release() {
        toneGenerator?.release()
    }

    companion object {
        /** The tone volume, on the generator's 0-100 scale. */
        const val TONE_VOLUME = 80

        /** The DTMF tone of each dial pad key. */
        @JvmField
        val tones: Map<Char, Int> = mapOf(
            '0' to ToneGenerator.TONE_DTMF_0,
            '1' to ToneGenerator.TONE_DTMF_1,
            '2' to ToneGenerator.TONE_DTMF_2,
            '3' to ToneGenerator.TONE_DTMF_3,
            '4' to ToneGenerator.TONE_DTMF_4,
            '5' to ToneGenerator.TONE_DTMF_5,
            '6' to ToneGenerator.TONE_DTMF_6,
            '7' to ToneGenerator.TONE_DTMF_7,
            '8' to ToneGenerator.TONE_DTMF_8,
            '9' to ToneGenerator.TONE_DTMF_9,
            '*' to ToneGenerator.TONE_DTMF_S,
            '#' to ToneGenerator.TONE_DTMF_P,
        )
    }
}
