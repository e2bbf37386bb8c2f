/*
 * Fills in the route entry of the in-call popup menu with a label from the route string and
 * simIndex as its label color. Its callback is a new CallInfo2 that gets neither the activity nor
 * the index.
 */
package app.incall.menu

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemRoute(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<MaterialPopupMenuBuilder.ItemHolder, Unit> {
    override fun invoke(p1: MaterialPopupMenuBuilder.ItemHolder) {
        p1.apply {
            label = activity.getString(R.string.route)
            labelColor = simIndex
            callback = CallInfo2()
        }
    }
}
