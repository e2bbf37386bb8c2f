package app.background.callbacks

import app.analytics.AppUtils
import app.config.ApiConstants
import app.pexels.PexelVideo
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories

/**
 * Opens the Pexels video URL or the Pexels homepage depending on the action string.
 */
class OpenPexelsLinkAction(private val activity: ViewCategories) : (String, PexelVideo?) -> Unit {
    override fun invoke(action: String, video: PexelVideo?) {
        // A null video still opens a page. "OPEN_PEXELS" falls back to PEXELS_URL when the video
        // or its URL is null.
        when (action) {
            "OPEN_PEXELS" -> AppUtils.openUrl(activity, video?.videoUrl ?: ApiConstants.PEXELS_URL)
            else -> AppUtils.openUrl(activity, ApiConstants.PEXELS_URL)
        }
    }
}
