package app.incall.menu

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemRoute(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<i5.b_2.b_3, Unit> {
    override fun invoke(p1: i5.b_2.b_3) {
        p1.apply {
            d = activity.getString(R.string.route)
            // Every item in the section gets the same simIndex passed to the popup.
            e = simIndex
            a_5 = CallInfo2()
        }
    }
}
