package app.dialer.overlay

import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone

/**
 * The right edge the system-ringtone service's call circle snaps to: the screen width in pixels
 * (MyCallService keeps the same value in its callStateCode).
 */
val MyCallServiceSystemRingtone.stateCode: Int
    get() = resources.displayMetrics.widthPixels
