package app.time

import java.util.Locale

/** Formats a duration in seconds as m:ss, or h:mm:ss from an hour on. */
object TimeFormat {
    @JvmStatic
    fun format(seconds: Long): String {
        val s = maxOf(0L, seconds)
        val h = s / 3600
        val m = (s % 3600) / 60
        val sec = s % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
        else String.format(Locale.US, "%02d:%02d", m, sec)
    }
}
