package app.incall.menu

import app.handlers.ViewBindingFactory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemSwap(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<i5.b_2.b_3, Unit> {
    override fun invoke(p1: i5.b_2.b_3) {
        p1.apply {
            d = activity.getString(R.string.swap)
            // A fresh ViewBindingFactory is built on each invocation, using kind 2.
            a_5 = ViewBindingFactory(activity, 2)
            e = simIndex
        }
    }
}
