/*
 * Click listener with two actions chosen by kind. Kind 0 opens the contact's address from the
 * detail screen. Any other kind handles the in-call audio route button, either opening the route
 * picker screen or toggling the route directly.
 */
package app.handlers

import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import app.contacts.ContactAddress
import app.analytics.openAddress
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager
import com.zenvovo.phoneapp.modules.incallui.CallManager as CallController

class ClickActionHandler(private val target: ContextWrapper, private val payload: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val context = target as ContactDetailActivity
                val contactAddress = payload as ContactAddress
                context.openAddress(contactAddress.value)
            }
            else -> {
                val service = target
                val audioRouteBar = payload as CardView
                // Bit 2 of the audio state marks a bluetooth route
                if (2 == (CallAudioManager.state.value and 2)) {
                    audioRouteBar.visibility = View.GONE
                    val intent = Intent(service, AudioRouteActivity::class.java).apply {
                        // NEW_TASK is needed because target may be a non-activity context, such as
                        // a service.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    service.startActivity(intent)
                } else CallController.getInstance().toggleAudioRoute()
            }
        }
    }
}
