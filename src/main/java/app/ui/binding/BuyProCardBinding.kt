package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * Binds buy_pro_card.xml: the home screen's "go pro" card, with its "don't show this again" box
 * and its close button.
 */
class BuyProCardBinding private constructor(
    @JvmField val card: View,
    @JvmField val checkBox: CheckBox,
    @JvmField val close: View,
) : ViewBinding {
    override fun getRoot(): View = card

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BuyProCardBinding {
            val root = inflater.inflate(R.layout.buy_pro_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Binds a card already in a layout; null when [root] is not the card. */
        @JvmStatic
        fun bindOrNull(root: View?): BuyProCardBinding? {
            root ?: return null
            val box = root.findViewById<CheckBox>(R.id.buy_pro_dont_show) ?: return null
            val close = root.findViewById<View>(R.id.buy_pro_close) ?: return null
            return BuyProCardBinding(root, box, close)
        }

        @JvmStatic
        fun bind(root: View): BuyProCardBinding = bindOrNull(root)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.buy_pro_dont_show))
    }
}
