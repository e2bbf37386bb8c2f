/*
 * Handles touches on the ringtone service's floating circle. A gesture recognised by the service
 * toggles the card between visible and gone. Otherwise the touch drags the circle and, when the
 * finger lifts, docks it at x 0 or at stateCode. Down, move and up share the layout params and the
 * four start fields. Down must come first so that move has a valid origin, and up writes the
 * docked position to preferences.
 */
package app.dialer.overlay

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.cardview.widget.CardView
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import kotlin.math.roundToInt

class SystemRingtoneOverlayDragListener(
    private val service: MyCallServiceSystemRingtone,
    private val view: CardView,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager
): View.OnTouchListener {

    private var initialX = 0
    private var initialY = 0
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The service's detector is dereferenced with !!, so it has to exist before this listener
        // is attached.
        if (service.gestureDetector!!.onTouchEvent(event)) {
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = params.x
                initialY = params.y
                initialTouchX = event.rawX
                initialTouchY = event.rawY
                return true
            }

            MotionEvent.ACTION_UP -> {
                // Snap to the nearest horizontal edge
                val middle: Int = service.stateCode / 2
                // The side is picked by comparing x with half of stateCode. With stateCode 720,
                // x=360 docks at 720 and x=359 docks at 0.
                val nearestSide: Int = if (params.x >= middle) service.stateCode else 0
                params.x = nearestSide
                // The two values go through separate editors, and each apply persists
                // asynchronously.
                AppUtils.getPrefs(service).edit().putInt("paramX", params.x).apply()
                AppUtils.getPrefs(service).edit().putInt("paramY", params.y).apply()
                try {
                    val circleView = service.callCircleView
                    if (circleView != null) {
                        windowManager.updateViewLayout(
                            circleView,
                            params
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Offsets are measured from the ACTION_DOWN point. A finger that travels -40.6 px
                // vertically moves a start y of 200 to 159.
                params.x = initialX + (event.rawX - initialTouchX).roundToInt()
                params.y = initialY + (event.rawY - initialTouchY).roundToInt()
                try {
                    val circleView = service.callCircleView
                    if (circleView != null) {
                        windowManager.updateViewLayout(
                            circleView,
                            params
                        )
                    }
                } catch (e: Exception) {
                    // If the circle is not attached to the window manager, the update throws and
                    // is logged. The params keep the new values.
                    e.printStackTrace()
                }
                return true
            }
        }
        return true
    }

}
