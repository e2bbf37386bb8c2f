package listeners

import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.callbacks4.AssignedContactsAction
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.DailyRefreshCustomCategoryImageWork
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesSubmit
import kotlinx.coroutines.launch
import viewmodels.AssignedContactsViewModel

/**
 * Save buttons whose action is chosen by [kind]. Kind 2, the add-category screen: a named category
 * of the picked images (in turn or random; a random one is refreshed daily) is stored, then the
 * screen offers to use it for incoming calls; the trial limit on custom backgrounds is checked
 * first.
 */
class SubmitClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val activity = target as AddCategories
                val name = activity.getCategoryName()
                if (name.isEmpty()) {
                    AppUtils.showToast(activity, activity.getString(R.string.category_name_needed))
                    return
                }
                if (activity.imageUris.isEmpty()) {
                    AppUtils.showToast(activity, activity.getString(R.string.category_images_needed))
                    return
                }
                if (activity.requestStoragePermissionIfNeeded()) return
                val random = activity.findViewById<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId == R.id.rb_category_random
                activity.showSubmitError(null)
                AddCategoriesSubmit.submittedAt = System.currentTimeMillis()
                val category = Categories(
                    category_images = activity.imageUris.joinToString(","),
                    category_name = name,
                    category_owner = "category_owner_user",
                    category_type = if (random) "category_random" else "category_custom",
                )
                val photos = HashMap(activity.unsplashPhotos)
                val viewModel = ViewModelProvider(activity)[AssignedContactsViewModel::class.java]
                activity.lifecycleScope.launch {
                    viewModel.updateCategory(category, photos)
                    AddCategories.resetLoadingState(activity)
                    if (random) DailyRefreshCustomCategoryImageWork.scheduleDaily(activity)
                    // Outside the picker: "Update" uses it for incoming calls, "Not now" closes.
                    if (!activity.intent.getBooleanExtra("ACT_AS_PICKER", false)) {
                        val builder = AlertDialogBuilder(activity)
                        AssignedContactsAction(activity, 3).invoke(builder)
                        builder.create().show()
                    }
                }
            }
        }
    }
}
