package views

import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenvovo.phoneapp.R

/**
 * Inflates the header shown at the top of a call-screen preview (caller name, number and the
 * text under them) in the style saved as the header style: "HS_CENTER" centres it, the others
 * ("HS_DEFAULT") keep it at the start.
 */
object HeaderViewInflater {

    @JvmStatic
    fun inflate(inflater: LayoutInflater, style: String?): LinearLayout {
        val layout = when (style) {
            "HS_CENTER" -> R.layout.call_header_center
            else -> R.layout.call_header_default
        }
        return inflater.inflate(layout, null, false) as LinearLayout
    }
}
