package app.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.FilterPanelBinding
import com.google.android.material.chip.ChipGroup
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import java.util.WeakHashMap

// The duration list of the add-profile page (ItemSelectListener kind 0): the views it shows or
// hides, under the names the list uses, and the choice it keeps for the screen.

/** The chosen duration's label (schedule_value). */
internal val FilterPanelBinding.durationText: TextView
    get() = valueView

/** The row of the custom duration's start (profile_row_layout), shown for "custom". */
internal val FilterPanelBinding.customField: LinearLayout
    get() = rowLayout

/** The hint under the custom duration's row (profile_detail_text), shown for "custom". */
internal val FilterPanelBinding.customHint: TextView
    get() = detailView

/** The repeating profile's section (profile_header_layout: its days, "from" and "to"), shown for "repeating". */
internal val FilterPanelBinding.repeatingProfile: View
    get() = headerLayout

/** The "active for" hint of the preset durations (profile_subtitle_text). */
internal val FilterPanelBinding.timeHint: TextView
    get() = subtitleView

/** The repeating profile's options: its week-day picker. */
internal class RepeatOptions(val weekdayPicker: ChipGroup)

internal val FilterPanelBinding.repeatOptions: RepeatOptions
    get() = RepeatOptions(chipGroup)

/** Unticks every day. */
internal fun ChipGroup.clearSelection() = clearCheck()

private class DurationChoice {
    var label: String? = null
    var index: Int = -1
    var minutes: Int = 0
}

private val choices = WeakHashMap<AddProfileActivity, DurationChoice>()

private val AddProfileActivity.choice: DurationChoice
    get() = choices.getOrPut(this) { DurationChoice() }

/** The label of the duration picked in the list (null until one is picked). */
internal var AddProfileActivity.selectedDurationLabel: String?
    get() = choice.label
    set(value) {
        choice.label = value
    }

/** The position of the duration picked in the list: 0-2 presets, 3 custom, 4 repeating; -1 none. */
internal var AddProfileActivity.selectedDurationIndex: Int
    get() = choice.index
    set(value) {
        choice.index = value
    }

/** The length of a preset duration in minutes (30, 60 or 300). */
internal var AddProfileActivity.durationMinutes: Int
    get() = choice.minutes
    set(value) {
        choice.minutes = value
    }
