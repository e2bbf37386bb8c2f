/*
 * Fills in the merge entry of the in-call popup menu: a label from the merge string, a
 * CallLogUtilsAction built with the activity and code 1 as its callback, and simIndex as its label
 * color.
 */
package app.incall.menu

import app.common.CallLogUtilsAction
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuItemMerge(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<MaterialPopupMenuBuilder.ItemHolder, Unit> {
    override fun invoke(p1: MaterialPopupMenuBuilder.ItemHolder) {
        p1.apply {
            label = activity.getString(R.string.merge)
            callback = CallLogUtilsAction(activity, 1)
            labelColor = simIndex
        }
    }
}
