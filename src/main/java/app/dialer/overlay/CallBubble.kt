package app.dialer.overlay

import android.graphics.PixelFormat
import android.provider.Settings
import android.telecom.InCallService
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.cardview.widget.CardView
import app.analytics.AppUtils
import app.dialog.NavigationClickListener
import app.dialog.RouteClickListener
import app.handlers.ClickActionHandler
import app.incall.InCallPresenter
import app.incall2.ActionClickListener
import app.ui.listeners.ClickHandler
import callservice.BaseCallService
import common.DebugLogger
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.incallui.CallManager
import prefs.CallPreferences

/**
 * The call bubble ("Call bubble" in Settings): while a call is live and the in-call screen is left,
 * the bound call service shows it over other apps as its callCircleView, at the position its last
 * drag stored ("paramX"/"paramY"). A tap on it shows or hides its card (speaker, mute, end call,
 * back to the call). It goes when the in-call screen comes back or the calls end.
 */
object CallBubble {

    /** The in-call screen was left ([CallManager.setInCallUiVisible] with false). */
    @JvmStatic
    fun show(service: InCallService?) {
        val manager = CallManager.getInstance()
        val live = manager.inCallState == CallManager.CallStateChange.INCALL ||
            manager.inCallState == CallManager.CallStateChange.OUTGOING
        if (service !is BaseCallService || !live) return
        if (!CallPreferences.isCallCircleEnabled(service) || !Settings.canDrawOverlays(service)) return
        // Another overlay of the service (a ringing call's banner) or the bubble itself is up.
        if (service.callCircleView?.parent != null) return

        val layout = if (service is MyCallService) R.layout.call_bubble else R.layout.call_bubble_system
        val view = LayoutInflater.from(service).inflate(layout, null)
        val card = view.findViewById<CardView>(R.id.call_bubble_card)
        val prefs = AppUtils.getPrefs(service)
        val params = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT,
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = prefs.getInt("paramX", 0)
        params.y = prefs.getInt("paramY", service.resources.displayMetrics.heightPixels / 3)
        val windowManager = service.getSystemService(WindowManager::class.java)
        val head = view.findViewById<View>(R.id.call_bubble_head)
        val mute = view.findViewById<View>(R.id.call_bubble_mute)
        mute.setOnClickListener { InCallPresenter.toggleMute() }
        if (service is MyCallService) {
            service.callStateCode = service.resources.displayMetrics.widthPixels
            head.setOnTouchListener(CallOverlayDragListener(service, card, params, windowManager))
            view.findViewById<View>(R.id.call_bubble_speaker).setOnClickListener(ClickActionHandler(service, card, 1))
            view.findViewById<View>(R.id.call_bubble_end).setOnClickListener(ClickHandler(service, 4))
            view.findViewById<View>(R.id.call_bubble_back).setOnClickListener(ActionClickListener(service, 1))
        } else if (service is MyCallServiceSystemRingtone) {
            head.setOnTouchListener(SystemRingtoneOverlayDragListener(service, card, params, windowManager))
            view.findViewById<View>(R.id.call_bubble_speaker).setOnClickListener(ClickActionHandler(service, card, 1))
            view.findViewById<View>(R.id.call_bubble_end).setOnClickListener(NavigationClickListener(service, 3))
            view.findViewById<View>(R.id.call_bubble_back).setOnClickListener(RouteClickListener(service, 3))
        }
        windowManager.addView(view, params)
        service.callCircleView = view
        when (service) {
            is MyCallService -> service.updateAudioButtons()
            is MyCallServiceSystemRingtone -> service.updateAudioButtons()
        }
    }

    /** The in-call screen came back, or the calls ended: the bubble, if it is up, goes. */
    @JvmStatic
    fun hide(service: InCallService?, tag: String) {
        if (service !is BaseCallService) return
        val view = service.callCircleView
        if (view?.id != R.id.call_bubble || view.parent == null) return
        DebugLogger.log("$tag Hiding call bubble")
        service.getSystemService(WindowManager::class.java).removeView(view)
        service.callCircleView = null
    }
}
