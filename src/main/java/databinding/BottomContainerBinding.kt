package databinding

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/** Binding of the pro screen's bottom bar (selected plan, price and note). */
class BottomContainerBinding(
    private val rootView: RelativeLayout,
    @JvmField val bottomCard: MaterialCardView,
    @JvmField val bottomTitle: TextView,
    @JvmField val bottomPrice: TextView,
    @JvmField val bottomNote: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
