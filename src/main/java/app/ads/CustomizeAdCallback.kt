package app.ads

import app.analytics.AppUtils
import app.backup.AdManager
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen

/**
 * Ends the full-screen ad flow that follows a ringtone change on the customize screen. The change
 * is already saved before the ad is requested, and the screen rebuilds its preview whenever it
 * resumes (also after an ad closes), so only the outcome is noted here.
 */
class CustomizeAdCallback(private val fragment: CustomizeCallScreen) : AdManager.Callback {

    override fun onAdFlowFinished(shown: Boolean) {
        AppUtils.log("FS_AD_CUSTOMIZATION_SCREEN flow finished on ${fragment.javaClass.simpleName}, ad shown: $shown")
    }
}
