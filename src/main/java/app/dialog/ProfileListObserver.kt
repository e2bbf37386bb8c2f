/*
 * Switches between the profile list and an empty-state view whenever the observed list changes.
 * The first non-empty list creates the adapter and attaches it to the list. Later lists are diffed
 * against the adapter's current profiles, so only changed rows update. After any non-empty update,
 * a ProfileListRunnable is posted to the list view's message queue.
 */
package app.dialog

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.analytics.AppUtils
import app.dialer.listeners.ProfileDialogHandler
import app.profiles.adapters.ProfileAdapter
import app.profiles.adapters.ProfileDiffCallback
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import app.profiles.CallProfileBuilder as Profile

/**
 * Shows the profile list when there are profiles, otherwise the empty view.
 */
class ProfileListObserver(private val activity: ManageProfileActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Null and an empty list both count as having no profiles.
        val profileList = value as List<*>?
        if (profileList != null && profileList.isNotEmpty()) {
            AppUtils.show(activity.binding.list)
            AppUtils.hide(activity.binding.noProfile)
            activity.profileAdapter?.let { adapter ->
                val callProfiles = profileList as ArrayList<Profile>
                // The diff is computed before adapter.profiles is replaced, so ProfileDiffCallback
                // can still compare against the old list.
                val diffResult =
                    DiffUtil.calculateDiff(ProfileDiffCallback(adapter, callProfiles))
                adapter.profiles = callProfiles
                diffResult.dispatchUpdatesTo(adapter)
            } ?: run {
                val callProfiles = profileList as ArrayList<Profile>
                activity.profileAdapter = ProfileAdapter(
                    activity,
                    callProfiles,
                    ProfileDialogHandler(activity, 1)
                )
                // Runs only on the first non-empty list, because the adapter is stored on the
                // activity.
                activity.binding.list.setAdapter(activity.profileAdapter)
            }

            activity.binding.list.post(
                ProfileListRunnable(
                    activity,
                    0
                )
            )
        } else {
            AppUtils.hide(activity.binding.list)
            AppUtils.show(activity.binding.noProfile)
        }

    }
}
