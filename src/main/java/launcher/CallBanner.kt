package launcher

import android.graphics.PixelFormat
import android.provider.Settings
import android.telecom.VideoProfile
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.dialer.overlay.CallBubble
import callservice.BaseCallService
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.ContactInfoCache
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * An incoming call shown as a banner ("Display incoming call as", DISPLAY_BANNER): an overlay at the
 * top of the screen, kept as the call service's call overlay (callCircleView), with the caller,
 * decline (rejects the ringing call) and answer. It goes once no call rings; answered from
 * it, the full in-call screen opens when "show_full_screen_after_answering_from_banner" is on.
 */
class CallBanner private constructor(private val service: BaseCallService, private val view: View) :
    CallManager.CallInfoListener {

    override fun onCallInfoUpdated(primaryCall: CallInfo?) {
        if (CallManager.getInstance().callList.incomingCall == null) hide()
    }

    private fun answer() {
        CallManager.getInstance().answerCall(VideoProfile.STATE_AUDIO_ONLY)
        service.onSilenceRinger()
        hide()
        if (JoltPreference(service).inner.getBoolean("show_full_screen_after_answering_from_banner", false)) {
            CallManager.getInstance().showInCall(false, false)
        }
    }

    /** Declines the ringing call, as the full screen's decline does; a live call goes on. */
    private fun decline() {
        CallManager.getInstance().callList.incomingCall?.telecomCall?.reject(false, null)
        hide()
    }

    private fun hide() {
        CallManager.getInstance().removeListener(this)
        if (view.isAttachedToWindow) service.getSystemService(WindowManager::class.java).removeView(view)
        if (service.callCircleView === view) service.callCircleView = null
    }

    companion object {
        /** Shows the ringing call as a banner when that is the chosen display and overlays are allowed. */
        @JvmStatic
        fun show(service: BaseCallService): Boolean {
            if (JoltPreference(service).callStyle != JoltPreference.DISPLAY_BANNER || !Settings.canDrawOverlays(service)) return false
            val call = CallManager.getInstance().callList.incomingCall ?: return false
            val view = LayoutInflater.from(service).inflate(R.layout.call_banner, null)
            val banner = CallBanner(service, view)
            // The banner takes the service's overlay: a call bubble that is up goes.
            CallBubble.hide(service, "banner shown")
            view.findViewById<TextView>(R.id.call_banner_name).text =
                ContactInfoCache.getInstance(service).getEntry(call.contactKey)?.name ?: call.number
            view.findViewById<View>(R.id.call_banner_decline).setOnClickListener { banner.decline() }
            view.findViewById<View>(R.id.call_banner_answer).setOnClickListener { banner.answer() }
            val params = WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT,
            )
            params.gravity = Gravity.TOP
            service.getSystemService(WindowManager::class.java).addView(view, params)
            service.callCircleView = view
            CallManager.getInstance().addListener(banner)
            return true
        }
    }
}
