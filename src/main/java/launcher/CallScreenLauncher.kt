package launcher

import android.content.Context
import callservice.BaseCallService
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * Opens the in-call screen for a call that telecom has just added, or shows a ringing call as a
 * [CallBanner] when incoming calls are displayed as a banner. [incoming] is true for a ringing or
 * waiting call, false for any other, and null when the call's state was not known.
 */
object CallScreenLauncher {

    const val EXTRA_INCOMING = "call_screen_incoming"

    @JvmStatic
    fun show(context: Context, incoming: Boolean?, onShown: () -> Unit) {
        try {
            // A ringing call comes up as a banner when that is the chosen display ("display_call_style").
            if (incoming == true && context is BaseCallService && CallBanner.show(context)) {
                onShown()
                return
            }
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
