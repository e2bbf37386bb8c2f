/*
 * For kind 2, a tap logs an analytics event and then opens the backgrounds screen's picker; any
 * other kind does nothing.
 */
package handlers

import android.view.View
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/** "Assign to a contact"; [kind] 2: the backgrounds page opens the contact picker. */
class AssignContactClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> {
                val screen = target as Backgrounds
                // Launching throws when no app can handle the picker. The exception is caught, and
                // a toast says that no gallery app was found.
                try {
                    AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER", 1))
                    screen.imagePickerLauncher.launch(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppUtils.showToast(screen, screen.getString(R.string.no_gallery_app_found))
                }
            }
        }
    }
}
