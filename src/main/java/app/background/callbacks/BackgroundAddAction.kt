package app.background.callbacks

import android.content.Intent
import app.playback.AddBackgroundSheet
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * The "add a category" tile of the backgrounds page: the add sheet's choice opens the screen that
 * makes a new image category or a new video category.
 */
class BackgroundAddAction(private val activity: Backgrounds) : AddBackgroundSheet.CategoryClickListener {
    override fun onMenuClick(clicked: AddBackgroundSheet.CategoryClickEvent) {
        when (clicked) {
            is AddBackgroundSheet.CategoryClickEvent.AddImages ->
                activity.startActivity(Intent(activity, AddCategories::class.java))
            is AddBackgroundSheet.CategoryClickEvent.AddVideos ->
                activity.startActivity(Intent(activity, AddCategoriesVideos::class.java))
        }
    }
}
