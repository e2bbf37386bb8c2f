package app.dialog

import androidx.lifecycle.lifecycleScope
import app.profiles.CallProfileBuilder
import app.profiles.ProfileActivator
import app.profiles.storage.ProfileRepository
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Posted after the profile list changes; kind 0 runs the screen's intro tour once the rows exist. */
class ProfileListRunnable(private val activity: ManageProfileActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && !activity.isFinishing) TaskRunnable(activity, 0).run()
    }
}

/** The delete button of the delete-profile dialog: deletes the selected profile. */
class ProfileDeleteAction(private val activity: ManageProfileActivity, private val kind: Int) : (Int) -> Unit {
    override fun invoke(which: Int) {
        activity.lifecycleScope.launch(Dispatchers.IO, block = ManageProfileActivity.ProfileActionJob(activity, null))
    }
}

/** The OK button of the can't-switch dialog: switches [profile] on once the user confirms. */
class ProfileSwitchAction(
    private val activity: ManageProfileActivity,
    private val profile: CallProfileBuilder,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) {
        activity.lifecycleScope.launch(Dispatchers.IO) { ProfileActivator().activate(profile.id, activity) }
    }
}

/** Saves [profile] from the profile screen (without switching it on). */
class ProfileSaveCoroutine(
    private val profile: CallProfileBuilder,
    private val activity: ManageProfileActivity,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProfileRepository().saveProfile(profile, activity, false)
    }
}
