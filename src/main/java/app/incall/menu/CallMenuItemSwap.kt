/*
 * Fills in the swap entry of the in-call popup menu: a label from the swap string, a
 * ViewBindingFactory built with the activity and code 2 as its callback, and simIndex as its label
 * color.
 */
package app.incall.menu

import app.handlers.ViewBindingFactory
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemSwap(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<MaterialPopupMenuBuilder.ItemHolder, Unit> {
    override fun invoke(p1: MaterialPopupMenuBuilder.ItemHolder) {
        p1.apply {
            label = activity.getString(R.string.swap)
            callback = ViewBindingFactory(activity, 2)
            labelColor = simIndex
        }
    }
}
