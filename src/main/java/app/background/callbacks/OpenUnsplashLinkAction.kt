package app.background.callbacks

import app.analytics.AppUtils
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

/**
 * For a given photo, opens the Unsplash photographer or the Unsplash homepage depending on the action string.
 */
class OpenUnsplashLinkAction(private val activity: ViewCategories) : (String, UnsplashPhoto?) -> Unit {
    override fun invoke(action: String, photo: UnsplashPhoto?) {
        // A null photo opens nothing. "OPEN_PROFILE" opens the photographer's page by username,
        // and any other action opens the homepage. Both links carry the same referral query.
        if (photo != null) when (action) {
            "OPEN_PROFILE" -> AppUtils.openUrl(
                activity,
                "https://unsplash.com/@" + photo.user.username + "?utm_source=Jolt&utm_medium=referral"
            )
            else -> AppUtils.openUrl(activity, "https://unsplash.com/?utm_source=Jolt&utm_medium=referral")
        }
    }
}
