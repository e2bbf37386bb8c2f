/*
 * Deletes a chosen call profile when its dialog's delete button is pressed, handing the work to
 * the profile repository off the main thread.
 */
package app.listeners

import androidx.lifecycle.lifecycleScope
import app.profiles.CallProfileBuilder
import app.profiles.storage.ProfileRepository
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The delete button of the delete-profile dialog: deletes [profile] (and its alarms). */
class DeleteProfileListener(
    private val activity: ManageProfileActivity,
    private val profile: CallProfileBuilder,
) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) {
        // The delete runs on the IO dispatcher, and launching in the activity's lifecycle scope
        // ties the coroutine to the activity, cancelling it once the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) { ProfileRepository().delete(activity, profile) }
    }
}
