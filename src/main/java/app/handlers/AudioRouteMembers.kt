package app.handlers

import android.telecom.CallAudioState
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * Switches the call between the speaker and the earpiece (or wired headset): from the speaker
 * back to the earpiece, from any other route to the speaker.
 */
fun CallManager.toggleAudioRoute() {
    val route = CallAudioManager.state.audioRoute
    setAudioRoute(
        if (route == CallAudioState.ROUTE_SPEAKER) CallAudioState.ROUTE_WIRED_OR_EARPIECE
        else CallAudioState.ROUTE_SPEAKER
    )
}
