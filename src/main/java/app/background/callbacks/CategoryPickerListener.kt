/*
 * Handles a category choice made in AddBackgroundSheet by starting the matching add screen from
 * ViewAllCaegories. The screen's actAsPicker value travels as an intent extra so the new screen
 * runs in the same mode.
 */
package app.background.callbacks

import android.content.Intent
import app.playback.AddBackgroundSheet
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories

/**
 * Opens AddCategories for the image choice and AddCategoriesVideos for the video choice, passing on the
 * screen's ACT_AS_PICKER flag.
 */
class CategoryPickerListener(private val activity: ViewAllCaegories) : AddBackgroundSheet.CategoryClickListener {
    override fun onCategoryClicked(clicked: AddBackgroundSheet.CategoryClickEvent) {
        // This is a statement-form when, so any event type other than Images or Videos matches no
        // branch and nothing is started.
        when (clicked) {
            is AddBackgroundSheet.CategoryClickEvent.Images -> {
                val switchIntent = Intent(activity, AddCategories::class.java)
                // The flag is read when the click happens, so a later change to actAsPicker
                // affects the next launch.
                switchIntent.putExtra("ACT_AS_PICKER", activity.actAsPicker)
                activity.startActivity(switchIntent)
            }
            is AddBackgroundSheet.CategoryClickEvent.Videos -> {
                val switchIntent = Intent(activity, AddCategoriesVideos::class.java)
                switchIntent.putExtra("ACT_AS_PICKER", activity.actAsPicker)
                activity.startActivity(switchIntent)
            }
        }
    }
}
