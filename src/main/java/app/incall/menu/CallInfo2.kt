package app.incall.menu

import android.content.Intent
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallManager

/** The "route" item of the in-call menu: opens the audio-output chooser over the in-call screen. */
class CallInfo2 : () -> Unit {
    override fun invoke() {
        val manager = CallManager.getInstance()
        val context = manager.uiContext ?: manager.context ?: manager.inCallService ?: return
        val intent = Intent(context, AudioRouteActivity::class.java)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
