package app.incall.menu

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

/**
 * Each invocation adds one menu section with the popup style, tied to the given simIndex.
 */
class CallMenuPopup(private val activity: MainCallActivity, private val simIndex: Int) :
    kotlin.jvm.functions.Function1<i5.b_2, Unit> {
    override fun invoke(p1: i5.b_2) {
        p1.apply {
            a_5 = R.style.IncallPopupMenuStyle
            // The section holds route, hold, merge and swap items, all for simIndex.
            a(CallMenuSection(activity, simIndex))
        }
    }
}
