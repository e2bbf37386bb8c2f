package callscreen

import android.view.LayoutInflater
import android.view.View
import previews.inflateLayoutPreview

/** The call screen drawn in a call-screen layout (a CALL_LAYOUT value), for the previews. */
object CallScreenLayouts {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, layoutKey: String): View = inflater.inflateLayoutPreview(layoutKey)
}
