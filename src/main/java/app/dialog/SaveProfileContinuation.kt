package app.dialog

import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.profiles.CallProfileBuilder
import app.profiles.storage.ProfileRepository
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Saves the given profile, then shows a toast and finishes the edit screen on the main thread.
 */
internal suspend fun saveProfileContinuation(profile: CallProfileBuilder, activity: EditProfileActivity) {
    ProfileRepository().saveProfile(profile, activity, false)
    activity.lifecycleScope.launch(Dispatchers.Main) {
        AppUtils.showToast(
            activity,
            activity.getString(R.string.profile_saved)
        )
        activity.finish()
    }
}
