package settings

import android.content.Context
import android.provider.Settings

/** Whether list animations should run: not when the system's animations are switched off. */
object AnimationUtils {

    @JvmStatic
    fun shouldAnimate(context: Context): Boolean {
        val scale = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        return scale != 0f
    }
}
