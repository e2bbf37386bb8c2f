package formatting

import android.text.format.DateUtils

/** Time formatting for the trimmers' range labels. */
object TimeUtils {

    /** [seconds] as "MM:SS" (or "H:MM:SS" past an hour): 75 gives "01:15". */
    @JvmStatic
    fun formatDuration(seconds: Long): String = DateUtils.formatElapsedTime(seconds)
}
