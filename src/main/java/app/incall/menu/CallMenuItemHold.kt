package app.incall.menu

import app.ui.listeners.CallActionListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemHold(
    private val activity: MainCallActivity,
    private val simIndex: Int,
) : Function1<i5.b_2.b_3, Unit> {
    override fun invoke(p1: i5.b_2.b_3) {
        p1.apply {
            // The label is resolved when the item is built, so it uses the locale current at that
            // time.
            d = activity.getString(R.string.hold_call)
            a_5 = CallActionListener(activity, 1)
            e = simIndex
        }
    }
}
