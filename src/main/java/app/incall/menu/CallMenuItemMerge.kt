package app.incall.menu

import app.common.CallLogUtilsAction
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemMerge(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<i5.b_2.b_3, Unit> {
    override fun invoke(p1: i5.b_2.b_3) {
        p1.apply {
            d = activity.getString(R.string.merge)
            // The label is read from resources now, so changing the locale needs the menu rebuilt.
            a_5 = CallLogUtilsAction(activity, 1)
            e = simIndex
        }
    }
}
