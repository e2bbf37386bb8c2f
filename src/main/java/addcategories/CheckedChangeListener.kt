package addcategories

import android.widget.RadioGroup
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.AddCategories

/**
 * The add-category screen's "in turn / random" choice. The choice itself is read from the group
 * when the category is saved; this only records which one the user picked.
 */
class CheckedChangeListener(private val activity: AddCategories) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val event = if (checkedId == R.id.rb_category_random) "CATEGORY_TYPE_RANDOM" else "CATEGORY_TYPE_IN_TURN"
        AppUtils.logEvent(AnalyticsEvent(event, 1))
    }
}
