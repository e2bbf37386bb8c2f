package app.incall.menu

import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuSection(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<i5.b_2.c_2, Unit> {
    override fun invoke(p1: i5.b_2.c_2) {
        // Items are added in this order: route, hold, merge, swap. All share the same simIndex.
        p1.apply {
            a(CallMenuItemRoute(activity, simIndex))
            a(CallMenuItemHold(activity, simIndex))
            a(CallMenuItemMerge(activity, simIndex))
            a(CallMenuItemSwap(activity, simIndex))
        }
    }
}
