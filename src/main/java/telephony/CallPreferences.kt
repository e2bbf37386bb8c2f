package telephony

import android.content.Context

/** The voicemail screen's view of the call settings. */
object CallPreferences {

    /** Auto redial is on: it needs voicemail, so turning voicemail off asks first. */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = prefs.CallPreferences.isAutoRedialEnabled(context)
}
