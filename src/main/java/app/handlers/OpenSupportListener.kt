/*
 * Menu-item handler that opens the ContactSupport screen with an explicit intent.
 */
package app.handlers

import android.content.Intent
import android.view.MenuItem
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.ContactSupport

class OpenSupportListener(private val activity: DialerActivityv2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.startActivity(Intent(activity, ContactSupport::class.java))
        // Returning true reports the click as consumed.
        return true
    }
}
