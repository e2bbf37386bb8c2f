/*
 * Configures the whole in-call popup menu. It applies the IncallPopupMenuStyle style and adds a
 * single section, which CallMenuSection fills using the same activity and simIndex.
 */
package app.incall.menu

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuPopup(private val activity: MainCallActivity, private val simIndex: Int) :
    kotlin.jvm.functions.Function1<MaterialPopupMenuBuilder, Unit> {
    override fun invoke(p1: MaterialPopupMenuBuilder) {
        p1.apply {
            style = R.style.IncallPopupMenuStyle
            section(CallMenuSection(activity, simIndex))
        }
    }
}
