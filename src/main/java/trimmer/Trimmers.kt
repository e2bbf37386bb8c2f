package trimmer

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/** How a trim's length is bounded. The ordinal is what the trimmer screens receive. */
enum class TrimType {
    DEFAULT,
    FIXED_DURATION,
    MIN_DURATION,
    MIN_MAX_DURATION,
}

/**
 * The trim's bounds: [mode], [durations] in seconds (the fixed length, the minimum, or the minimum
 * and the maximum), and [enabled] (an accurate cut). [trimType] and [flag] are the same two under
 * the names the ringtone screen uses.
 */
class TrimSettings {
    var mode: TrimType = TrimType.DEFAULT
    var durations: LongArray = longArrayOf()
    var enabled: Boolean = false

    var trimType: TrimType
        get() = mode
        set(value) {
            mode = value
        }

    var flag: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    fun putInto(intent: Intent, uri: String) {
        intent.putExtra(EXTRA_URI, uri)
        intent.putExtra(EXTRA_TRIM_TYPE, mode.ordinal)
        intent.putExtra(EXTRA_DURATIONS, durations)
        intent.putExtra(EXTRA_ACCURATE, enabled)
    }

    companion object {
        const val EXTRA_URI = "trim_video_uri"
        const val EXTRA_TRIM_TYPE = "trim_type"
        const val EXTRA_DURATIONS = "trim_durations"
        const val EXTRA_ACCURATE = "trim_accurate_cut"

        /** The output path a trimmer screen returns in its result. */
        const val RESULT_PATH = "trimmed_video_path"
    }
}

/** Opens the audio trimmer on [uri]; its result carries the trimmed file's path. */
class AudioTrimmer(val uri: String) {
    val settings = TrimSettings()
    val options: TrimSettings get() = settings

    fun build(): AudioTrimmer = this

    fun getIntent(context: Context): Intent =
        Intent(context, ActAudioTrimmer::class.java).also { settings.putInto(it, uri) }

    fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>) = launcher.launch(getIntent(activity))
}

/** Opens the video trimmer on [uri]; its result carries the trimmed file's path. */
class VideoTrimmer(val uri: String) {
    val settings = TrimSettings()
    val options: TrimSettings get() = settings

    fun build(): VideoTrimmer = this

    fun getIntent(context: Context): Intent =
        Intent(context, ActVideoTrimmer::class.java).also { settings.putInto(it, uri) }

    fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>) = launcher.launch(getIntent(activity))
}
