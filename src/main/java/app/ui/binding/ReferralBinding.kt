package app.ui.binding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout sheets_choose_referral_option (ReferralOptionsSheet): the close row (held as
 * swipeLayout), the share-with-everyone row and the send-to-a-contact row (held as videoLayout).
 */
class ReferralBinding(
    private val rootView: LinearLayout,
    @JvmField val swipeLayout: LinearLayout,
    @JvmField val forAllLayout: LinearLayout,
    @JvmField val videoLayout: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
