package listeners

import android.view.View
import app.analytics.AppUtils
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.background.showUpgradeDialog
import com.zenvovo.phoneapp.ui.activities.background.subscription

/** A click whose action [kind] picks; kind 6: the add-video-category screen's save button. */
class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            6 -> {
                // A name and at least one video are needed, and the name must be new.
                val activity = target as AddCategoriesVideos
                val name = activity.getCategoryName()
                when {
                    name.isEmpty() || activity.selectedItems.isEmpty() ->
                        AppUtils.showToast(activity, activity.getString(R.string.missing_category_name_and_items))
                    activity.categoryNames.any { it.equals(name, ignoreCase = true) } ->
                        AppUtils.showToast(activity, activity.getString(R.string.category_name_exists))
                    // The trial limit of the image screen's save (AddCategories.requestStoragePermissionIfNeeded).
                    FeatureFlags.isPremiumEnabled() && run { activity.subscription(); DeviceCheck.isUserLimitAfterTrial() } ->
                        activity.showUpgradeDialog(R.string.upgrade_videos_title, null)
                    else -> activity.saveCategories("category_custom", activity.selectedItems)
                }
            }
        }
    }
}
