package app.incall3

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/**
 * Opens the pro packages screen for a feature that needs pro; [reasonRes] names the feature
 * (a string resource) and travels as the PAYWALL_REASON extra, [source] as PAYWALL_SOURCE.
 */
fun Activity.showPaywall(@StringRes reasonRes: Int, source: String?) {
    val intent = Intent(this, JoltProPackages::class.java)
    intent.putExtra("PAYWALL_REASON", getString(reasonRes))
    if (source != null) intent.putExtra("PAYWALL_SOURCE", source)
    startActivity(intent)
}
