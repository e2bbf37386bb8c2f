package app.handlers

import android.content.Intent
import android.view.View
import app.playback.CategoryPickSheet
import com.zenvovo.phoneapp.modules.pexels.ui.activities.PexelVideoPicker
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories

/**
 * The add button of a category's page: a video category opens the video search (its result,
 * request 109, carries the picked videos); an image category offers the device or the photo search.
 */
class OptionsClickListener(private val activity: ViewCategories) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.category?.doesContainsVideo() == true) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent(activity, PexelVideoPicker::class.java), 109)
        } else {
            CategoryPickSheet(activity).show(activity.supportFragmentManager, "choose_where")
        }
    }
}
