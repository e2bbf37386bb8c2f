package launcher

import android.content.Context
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * Opens the in-call screen for a call that telecom has just added. [incoming] is true for a
 * ringing or waiting call, false for any other, and null when the call's state was not known.
 */
object CallScreenLauncher {

    const val EXTRA_INCOMING = "call_screen_incoming"

    @JvmStatic
    fun show(context: Context, incoming: Boolean?, onShown: () -> Unit) {
        try {
            val intent = CallManager.getInstance().getInCallIntent(false, incoming == false)
            if (incoming != null) {
                intent.putExtra(EXTRA_INCOMING, incoming)
            }
            context.startActivity(intent)
            CallManager.getInstance().setInCallUiVisible(true, false)
            onShown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
