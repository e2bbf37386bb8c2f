package app.callbacks2

import analytics.AnalyticsEvent
import android.content.Intent
import androidx.preference.Preference
import app.analytics.logEvent
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment

/**
 * The settings' "share app" row: sends the invitation text with a plain-text share intent, then
 * logs INVITE_CLICKED (as the fragment's own listener does). The click is always handled.
 */
fun JoltSettingsFragment.Companion.onShareAppClicked(fragment: JoltSettingsFragment, preference: Preference): Boolean {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, "${fragment.getString(R.string.invitation_text)}com.example.phoneapp")
        type = "text/plain"
    }
    fragment.startActivity(sendIntent)
    logEvent(AnalyticsEvent("INVITE_CLICKED"))
    return true
}
