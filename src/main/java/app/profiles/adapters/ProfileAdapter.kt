/*
 * Binds each stored profile to a list row: its name, a schedule line from describe, an on/off
 * switch and a delete button that only edit mode shows. Flipping the switch by hand hands the
 * profile's id to ProfileActivator on the IO dispatcher, which turns that profile off if it is
 * active and otherwise on, switching every other profile off. ProfileDiffCallback copies the
 * adapter's list when it is built, then compares it with a new list, first by id and then by every
 * field.
 */
package app.profiles.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.profiles.CallProfileBuilder
import app.profiles.ProfileActivator
import app.ui.binding.ProfileItemBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * The profile list of ManageProfileActivity. A tap on a row goes to [onProfileClick] (the options
 * sheet); the switch turns the profile on or off; in edit mode each row shows a delete button.
 */
class ProfileAdapter(
    private val activity: ManageProfileActivity,
    var profiles: ArrayList<CallProfileBuilder>,
    private val onProfileClick: (Any?) -> Unit,
) : RecyclerView.Adapter<ProfileAdapter.Holder>() {

    /**
     * The delete button's visibility is set only while binding, so a change of mode has to rebind
     * every row; setting the same value again does nothing.
     */
    var editMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    class Holder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = profiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val profile = profiles[position]
        val binding = holder.binding
        binding.name.text = profile.name
        binding.schedule.text = describe(profile)
        // A recycled row still holds the previous profile's listener, and setting isChecked would
        // fire it, so the listener is removed first.
        binding.activeSwitch.setOnCheckedChangeListener(null)
        binding.activeSwitch.isChecked = profile.active
        // isPressed is true only for a user's touch, so the programmatic isChecked above does not
        // toggle the profile.
        binding.activeSwitch.setOnCheckedChangeListener { button, _ ->
            if (button.isPressed) {
                activity.lifecycleScope.launch(Dispatchers.IO) { ProfileActivator().activate(profile.id, activity) }
            }
        }
        binding.delete.visibility = if (editMode) android.view.View.VISIBLE else android.view.View.GONE
        binding.delete.setOnClickListener { activity.confirmDelete(profile) }
        binding.root.setOnClickListener { onProfileClick(profile) }
    }

    /** The schedule line of a row: its duration, end time or repeat window. */
    private fun describe(profile: CallProfileBuilder): String {
        val format = DateFormat.getTimeInstance(DateFormat.SHORT)
        val end = profile.endTime
        // The branches are tried in order: an active profile with an end shows that end's date and
        // time, whatever its time type.
        return when {
            profile.active && end != null ->
                activity.getString(R.string.profile_active_until, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(end)))
            profile.timeType == CallProfileBuilder.TIME_REPEATING ->
                activity.getString(
                    R.string.profile_repeat_window,
                    profile.startTime?.let { format.format(Date(it)) } ?: "",
                    (profile.endTime ?: profile.time).let { format.format(Date(it)) }
                )
            profile.timeType == CallProfileBuilder.TIME_CUSTOM ->
                activity.getString(R.string.profile_until, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(profile.time)))
            else -> activity.resources.getQuantityString(R.plurals.profile_minutes, profile.minutes, profile.minutes)
        }
    }
}

/** Diffs the adapter's current profiles against [newProfiles], matching rows by id. */
class ProfileDiffCallback(
    private val adapter: ProfileAdapter,
    private val newProfiles: List<CallProfileBuilder>,
) : DiffUtil.Callback() {
    /**
     * The copy keeps the old side of the diff fixed even if adapter.profiles is changed before the
     * diff runs.
     */
    private val oldProfiles: List<CallProfileBuilder> = ArrayList(adapter.profiles)

    override fun getOldListSize(): Int = oldProfiles.size

    override fun getNewListSize(): Int = newProfiles.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldProfiles[oldItemPosition].id == newProfiles[newItemPosition].id

    /**
     * Data class equality covers every column, so a changed active flag or end time makes the row
     * rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldProfiles[oldItemPosition] == newProfiles[newItemPosition]
}
