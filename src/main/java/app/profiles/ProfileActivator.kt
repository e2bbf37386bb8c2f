package app.profiles

import android.content.Context
import app.analytics.AppUtils
import app.profiles.storage.ProfileRepository

/**
 * Switches a profile on or off from the profile screen, a shortcut or an alarm. Activating one
 * switches the others off; its end alarm is planned by the repository.
 */
class ProfileActivator(private val repository: ProfileRepository = ProfileRepository()) {

    /** Switches profile [id] on, or off when it is already the active one. */
    suspend fun activate(id: Int, context: Context): CallProfileBuilder? {
        val current = repository.getById(context, id) ?: return null
        if (current.active) {
            repository.deactivate(context, id)
            AppUtils.log("Profile $id deactivated")
            return null
        }
        return repository.activate(context, id).also {
            AppUtils.log(if (it != null) "Profile $id active until ${it.endTime}" else "Profile $id could not be activated")
        }
    }

    suspend fun deactivate(id: Int, context: Context) = repository.deactivate(context, id)
}
