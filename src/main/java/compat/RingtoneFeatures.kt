package compat

import android.media.Ringtone
import android.os.Build
import androidx.annotation.RequiresApi

/** Ringtone settings that only newer Android versions offer. */
object RingtoneFeatures {

    /** Makes [ringtone] repeat until it is stopped (Android 9 and later). */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun enableLooping(ringtone: Ringtone) {
        ringtone.isLooping = true
    }
}
