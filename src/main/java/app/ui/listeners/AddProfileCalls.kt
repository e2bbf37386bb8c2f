package app.ui.listeners

import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.dialog.durationMinutes
import app.dialog.selectedDurationIndex
import app.dialog.selectedDurationLabel
import app.profiles.ProfileResponse
import app.profiles.storage.ProfileRepository
import app.ui.binding.FilterPanelBinding
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The add-profile form under the names its save button reads (the screen's panel binding holds
// the fields; the duration choice is the one app.dialog keeps for the screen).

/** The profile's name field. */
val FilterPanelBinding.profileName: TextInputEditText get() = noteInput

/** The reply sent when a call is rejected. */
val FilterPanelBinding.rejectMessageInput: TextInputEditText get() = textInput

/** Reject every call or only numbers that are not contacts. */
val FilterPanelBinding.rejectOptions: RadioGroup get() = optionGroup

/** The ring volume. */
val FilterPanelBinding.volumeSeekBar: SeekBar get() = seekBar

/** Whether calls vibrate. */
val FilterPanelBinding.vibrateSwitch: CheckBox get() = checkBox

/** The week days of a repeating profile. */
val FilterPanelBinding.daysChipGroup: ChipGroup get() = chipGroup

/** How the profile's time is set: 0-2 preset durations, 3 a custom end, 4 repeating. */
val AddProfileActivity.timeMode: Int get() = selectedDurationIndex

/** The custom end's date (the date picker sets it on startTime). */
val AddProfileActivity.selectedDate: Calendar? get() = startTime

/** The custom end's time of day (the time picker sets it on startDate). */
val AddProfileActivity.selectedTime: Calendar? get() = startDate

/** The repeating window's start. */
val AddProfileActivity.repeatStartTime: Calendar? get() = repeatStart

/** The repeating window's end. */
val AddProfileActivity.repeatEndTime: Calendar? get() = repeatEnd

/** A preset duration's length in minutes (0 until one is picked). */
val AddProfileActivity.fixedDuration: Int get() = durationMinutes

/** The chosen action: "action_reject" or "action_manage_ringing" ("" until one is picked). */
val AddProfileActivity.selectedAction: String get() = intentAction

/** The label of the chosen time, as shown with the profile. */
var AddProfileActivity.timeLabel: String?
    get() = selectedDurationLabel
    set(value) {
        selectedDurationLabel = value
    }

/** The chosen icon. */
val AddProfileActivity.profileExtra: Int get() = iconId

/** Stores the new profile, then confirms and closes the screen on the main thread. */
suspend fun AddProfileActivity.saveProfile(profile: ProfileResponse) {
    ProfileRepository().saveProfile(profile.toProfile(), this, false)
    lifecycleScope.launch(Dispatchers.Main) {
        AppUtils.showToast(this@saveProfile, getString(R.string.profile_saved))
        finish()
    }
}
