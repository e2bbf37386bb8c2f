package icons

import com.zenvovo.phoneapp.data.model.AppIcon
import com.zenvovo.phoneapp.ui.activities.AppIconActivity

/** An icon picked in the app-icon list. Kind 4: the icon is applied (its launcher alias switched on). */
class IconSelectionCallback(private val activity: AppIconActivity, private val kind: Int) : (AppIcon) -> Unit {
    override fun invoke(icon: AppIcon) {
        when (kind) {
            4 -> activity.applyAppIcon(icon)
        }
    }
}
