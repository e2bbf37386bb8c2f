package runnables

import com.google.android.exoplayer2.source.MediaPeriod

/**
 * Finishes preparing the period once its tracks are known. ExoPlayer's progressive period keeps
 * this step to itself, so it is called by name (as [released] and [callback] are read); a period
 * without it has nothing to finish.
 */
fun MediaPeriod.maybeFinishPrepare() {
    var cls: Class<*>? = javaClass
    while (cls != null) {
        val method = try {
            cls.getDeclaredMethod("maybeFinishPrepare")
        } catch (e: NoSuchMethodException) {
            null
        }
        if (method != null) {
            method.isAccessible = true
            method.invoke(this)
            return
        }
        cls = cls.superclass
    }
}
