/*
 * Loads the CallProfileBuilder from the "profile" extra and copies its stored values into the form
 * with fill. The form's own state (chosen schedule kind, calendars, ringtone URI) lives in fields.
 * The pickers and dialogs update those fields before refreshTimeViews or refreshRingtone redraw
 * the matching views. Only the controls of the chosen action and schedule kind are visible, but
 * hidden inputs keep their values. Save runs buildProfile, which checks the inputs of the chosen
 * kind and writes them into a copy of the profile. The copy is then stored on the IO dispatcher
 * and, if it was active, activated again through ProfileRepository.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.dialer.handlers.ViewClickAction
import app.dialog.saveProfileContinuation
import app.inject.BaseActivity
import app.profiles.CallProfileBuilder
import app.profiles.storage.ProfileRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.text.DateFormat
import java.util.Calendar

/**
 * Edits a saved scheduled profile (the "profile" extra): its name, what it does to calls
 * (reject, with an optional reply, or ring with a ringtone, volume and vibration) and when it
 * applies (for some minutes, until a date and time, or on days of the week between two times).
 * Save writes it back and closes the screen.
 */
class EditProfileActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any view is bound. When the extra is missing the screen finishes
     * before this is set, and fill, buildProfile and save all read it.
     */
    lateinit var profile: CallProfileBuilder

    /** The labels of the schedule kinds, in the order of [TIME_TYPES]. */
    var options: ArrayList<String>? = null

    /** Start time of a repeating window. */
    var calendar: Calendar? = null

    /** End time of a repeating window. */
    var endCalendar: Calendar? = null

    /** Date and time of day at which a custom profile ends. */
    var dateCalendar: Calendar? = null
    /**
     * Time of day for a custom profile. buildProfile takes only its hour and minute and merges
     * them with the date in dateCalendar.
     */
    var timeCalendar: Calendar? = null

    /** Numbers the profile concerns (kept for the number dialog of the shared click handler). */
    var selectedNumbers: ArrayList<String>? = null

    /**
     * One of the three TIME_TYPES values. It decides which inputs refreshTimeViews shows and which
     * branch buildProfile checks; any other value falls to the minutes branch on save.
     */
    var selectedTimeType: String = CallProfileBuilder.TIME_FIXED
    /**
     * Null means no ringtone: the volume bar is hidden and buildProfile stores an empty string.
     */
    var ringtoneUri: Uri? = null

    private lateinit var nameInput: EditText
    private lateinit var actionGroup: RadioGroup
    private lateinit var rejectLayout: View
    private lateinit var rejectType: RadioGroup
    private lateinit var rejectMessage: EditText
    private lateinit var ringingLayout: View
    private lateinit var ringtoneText: TextView
    private lateinit var volume: SeekBar
    private lateinit var vibrate: SwitchCompat
    private lateinit var timeTypeText: TextView
    private lateinit var minutesInput: EditText
    private lateinit var dateText: TextView
    private lateinit var timeText: TextView
    private lateinit var daysLayout: LinearLayout
    private lateinit var endTimeText: TextView
    /**
     * Boxes keyed by the DAYS names, which are also the strings stored in the profile's days JSON,
     * so a stored name not in DAYS matches no box.
     */
    private val dayBoxes = LinkedHashMap<String, CheckBox>()

    /**
     * Registered as a field so it exists before the activity starts. A cancelled pick leaves the
     * ringtone unchanged, while OK without a picked URI (the silent entry) sets it to null.
     */
    private val ringtonePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            ringtoneUri = result.data?.let {
                IntentCompat.getParcelableExtra(it, RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
            }
            refreshRingtone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val given = IntentCompat.getParcelableExtra(intent, "profile", CallProfileBuilder::class.java)
        // Without a profile there is nothing to edit, so the screen closes before setContentView
        // and before the lateinit views are bound.
        if (given == null) {
            finish()
            return
        }
        profile = given
        setContentView(R.layout.activity_edit_profile)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        nameInput = findViewById(R.id.edit_profile_name)
        actionGroup = findViewById(R.id.edit_profile_action)
        rejectLayout = findViewById(R.id.edit_profile_reject_layout)
        rejectType = findViewById(R.id.edit_profile_reject_type)
        rejectMessage = findViewById(R.id.edit_profile_reject_message)
        ringingLayout = findViewById(R.id.edit_profile_ringing_layout)
        ringtoneText = findViewById(R.id.edit_profile_ringtone)
        volume = findViewById(R.id.edit_profile_volume)
        vibrate = findViewById(R.id.edit_profile_vibrate)
        timeTypeText = findViewById(R.id.edit_profile_time_type)
        minutesInput = findViewById(R.id.edit_profile_minutes)
        dateText = findViewById(R.id.edit_profile_date)
        timeText = findViewById(R.id.edit_profile_time)
        daysLayout = findViewById(R.id.edit_profile_days)
        endTimeText = findViewById(R.id.edit_profile_end_time)

        // Must stay in the order of TIME_TYPES: chooseTimeType maps a picked position to
        // TIME_TYPES, and refreshTimeViews maps the kind back to a position here.
        options = arrayListOf(
            getString(R.string.profile_time_fixed), getString(R.string.profile_time_custom),
            getString(R.string.profile_time_repeating)
        )
        // The day boxes exist before fill runs, so fill can tick the stored days.
        for (day in DAYS) {
            val box = CheckBox(this).apply { text = day }
            daysLayout.addView(box)
            dayBoxes[day] = box
        }
        // The bar's range is the ring stream's maximum, so a stored volume is a ring-stream step,
        // not a percentage. It is set before fill so the stored value is not clamped to the bar's
        // default maximum.
        val max = (getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(AudioManager.STREAM_RING)
        volume.max = max
        fill()

        // Listeners are attached only after fill, so filling the form fires none of them; fill
        // redraws the views itself.
        actionGroup.setOnCheckedChangeListener { _, _ -> refreshActionViews() }
        ringtoneText.setOnClickListener { pickRingtone() }
        timeTypeText.setOnClickListener { chooseTimeType() }
        dateText.setOnClickListener { pickDate() }
        // The time view is shared: in the repeating kind it shows the window start (calendar) and
        // its click goes to ViewClickAction. Otherwise it picks the custom profile's time of day.
        timeText.setOnClickListener {
            if (selectedTimeType == CallProfileBuilder.TIME_REPEATING) {
                ViewClickAction(this, 2).onClick(it)
            } else {
                pickTime(timeCalendar ?: Calendar.getInstance()) { timeCalendar = it }
            }
        }
        // End of the repeating window, set through the same time picker as the custom time.
        endTimeText.setOnClickListener { pickTime(endCalendar ?: Calendar.getInstance()) { endCalendar = it } }
        findViewById<Button>(R.id.edit_profile_save).setOnClickListener { save() }
    }

    /** Puts the profile's stored values into the fields. */
    private fun fill() {
        nameInput.setText(profile.name)
        actionGroup.check(if (profile.isReject()) R.id.edit_profile_action_reject else R.id.edit_profile_action_ringing)
        rejectType.check(
            if (profile.rejectType == CallProfileBuilder.REJECT_UNKNOWN) R.id.edit_profile_reject_unknown else R.id.edit_profile_reject_all
        )
        rejectMessage.setText(profile.rejectMessage)
        // An empty stored URI is treated like null, which is how buildProfile stores "no
        // ringtone".
        ringtoneUri = profile.ringtoneUri?.takeIf { it.isNotEmpty() }?.let(Uri::parse)
        volume.progress = profile.volume
        vibrate.isChecked = profile.vibrateCalls
        // A profile without a time type is edited as a fixed-minutes one.
        selectedTimeType = profile.timeType ?: CallProfileBuilder.TIME_FIXED
        // Zero or negative minutes show as an empty input rather than "0".
        minutesInput.setText(if (profile.minutes > 0) profile.minutes.toString() else "")
        // Date and time both come from the one stored instant. A time of 0 or less leaves both
        // unset, so the views show their prompts.
        if (selectedTimeType == CallProfileBuilder.TIME_CUSTOM && profile.time > 0) {
            dateCalendar = Calendar.getInstance().apply { timeInMillis = profile.time }
            timeCalendar = Calendar.getInstance().apply { timeInMillis = profile.time }
        }
        if (selectedTimeType == CallProfileBuilder.TIME_REPEATING) {
            calendar = profile.startTime?.let { start -> Calendar.getInstance().apply { timeInMillis = start } }
            // Without endTime it falls back to time, which buildProfile sets to the same end
            // instant; 0 or less counts as unset.
            endCalendar = (profile.endTime ?: profile.time).takeIf { it > 0 }?.let { end ->
                Calendar.getInstance().apply { timeInMillis = end }
            }
            // Missing or malformed day JSON leaves every box unticked instead of failing the
            // screen. For example ["Monday","Friday"] ticks two boxes.
            val days = try { JSONArray(profile.days ?: "[]") } catch (e: Exception) { JSONArray() }
            for (i in 0 until days.length()) dayBoxes[days.optString(i)]?.isChecked = true
        }
        // The listeners are not attached yet, so each view group is redrawn here once.
        refreshActionViews()
        refreshRingtone()
        refreshTimeViews()
    }

    private fun refreshActionViews() {
        val reject = actionGroup.checkedRadioButtonId == R.id.edit_profile_action_reject
        rejectLayout.visibility = if (reject) View.VISIBLE else View.GONE
        ringingLayout.visibility = if (reject) View.GONE else View.VISIBLE
    }

    private fun refreshRingtone() {
        val uri = ringtoneUri
        // getRingtone may return null or throw for a URI that no longer resolves; either way the
        // unknown label is shown.
        ringtoneText.text = if (uri == null) {
            getString(R.string.no_ringtone)
        } else {
            try {
                RingtoneManager.getRingtone(this, uri)?.getTitle(this)
            } catch (e: Exception) {
                null
            } ?: getString(R.string.unknown)
        }
        // Volume only applies together with a ringtone, so the bar hides when none is chosen.
        volume.visibility = if (uri == null) View.GONE else View.VISIBLE
    }

    fun refreshTimeViews() {
        // An unknown kind gives -1, clamped to 0 so the first label shows. For example
        // TIME_REPEATING gives index 2, the third option.
        val index = TIME_TYPES.indexOf(selectedTimeType).coerceAtLeast(0)
        timeTypeText.text = options?.getOrNull(index)
        val fixed = selectedTimeType == CallProfileBuilder.TIME_FIXED
        val custom = selectedTimeType == CallProfileBuilder.TIME_CUSTOM
        val repeating = selectedTimeType == CallProfileBuilder.TIME_REPEATING
        minutesInput.visibility = if (fixed) View.VISIBLE else View.GONE
        dateText.visibility = if (custom) View.VISIBLE else View.GONE
        timeText.visibility = if (custom || repeating) View.VISIBLE else View.GONE
        daysLayout.visibility = if (repeating) View.VISIBLE else View.GONE
        endTimeText.visibility = if (repeating) View.VISIBLE else View.GONE
        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        dateText.text = dateCalendar?.let { DateFormat.getDateInstance().format(it.time) } ?: getString(R.string.profile_pick_date)
        val shownTime = if (repeating) calendar else timeCalendar
        timeText.text = shownTime?.let { timeFormat.format(it.time) } ?: getString(R.string.profile_pick_time)
        endTimeText.text = endCalendar?.let { getString(R.string.profile_end_time, timeFormat.format(it.time)) }
            ?: getString(R.string.profile_pick_end_time)
    }

    private fun chooseTimeType() {
        // options is filled in onCreate, so this returns early only if it never was.
        val labels = options ?: return
        MaterialAlertDialogBuilder(this)
            .setCancelable(true)
            .setItems(labels.toTypedArray()) { _, which ->
                selectedTimeType = TIME_TYPES[which]
                refreshTimeViews()
            }
            .show()
    }

    /**
     * The picker opens on the current ringtone and offers the silent entry; only ringtone sounds
     * are listed.
     */
    private fun pickRingtone() {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri)
        // launch throws when no activity handles the ringtone picker, and a toast is shown
        // instead.
        try {
            ringtonePicker.launch(intent)
        } catch (e: Exception) {
            AppUtils.showToast(this, getString(R.string.unknown))
        }
    }

    private fun pickDate() {
        val current = dateCalendar ?: Calendar.getInstance()
        // The picked date is set on a Calendar for now, so it keeps the current time of day;
        // buildProfile reads only its date fields.
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            dateCalendar = Calendar.getInstance().apply { set(year, month, day) }
            refreshTimeViews()
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE))
        // Earlier days cannot be picked; the bound is one second before now.
        dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog.show()
    }

    /**
     * Stores a new Calendar for today with the picked hour and minute and zeroed seconds, then
     * redraws. The dialog opens at current's time in 12-hour mode.
     */
    private fun pickTime(current: Calendar, store: (Calendar) -> Unit) {
        TimePickerDialog(this, { _, hour, minute ->
            store(Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            })
            refreshTimeViews()
        }, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), false).show()
    }

    /**
     * Checks the fields and builds the edited profile, or shows what is missing and returns null.
     */
    fun buildProfile(): CallProfileBuilder? {
        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) return missing(R.string.profile_name_required)
        // Edits go to a copy with the new name and kind. Fields that no branch below sets keep the
        // copy's values.
        val edited = profile.copy(name = name, timeType = selectedTimeType)
        when (selectedTimeType) {
            CallProfileBuilder.TIME_CUSTOM -> {
                val date = dateCalendar ?: return missing(R.string.profile_date_required)
                val time = timeCalendar ?: return missing(R.string.profile_time_required)
                // Merges the picked date with the picked time of day into one local instant. For
                // example 5 March and 14:30 give 5 March 14:30:00.000.
                edited.time = Calendar.getInstance().apply {
                    set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                // A custom profile ends at time, so minutes is cleared.
                edited.minutes = 0
            }
            CallProfileBuilder.TIME_REPEATING -> {
                val days = JSONArray()
                // Days are written in DAYS order, since dayBoxes is a LinkedHashMap filled from
                // DAYS.
                dayBoxes.filter { it.value.isChecked }.keys.forEach { days.put(it) }
                if (days.length() == 0) return missing(R.string.profile_days_required)
                val start = calendar ?: return missing(R.string.profile_repeat_time_required)
                // A missing start and a missing end share one message.
                val end = endCalendar ?: return missing(R.string.profile_repeat_time_required)
                edited.days = days.toString()
                edited.startTime = start.timeInMillis
                edited.endTime = end.timeInMillis
                // time mirrors the end, so fill's fallback to time finds the same instant.
                edited.time = end.timeInMillis
            }
            else -> {
                // Empty or non-numeric input becomes 0 and is refused; this branch leaves time as
                // it was.
                val minutes = minutesInput.text.toString().toIntOrNull() ?: 0
                if (minutes <= 0) return missing(R.string.profile_time_required)
                edited.minutes = minutes
            }
        }
        // Only the fields of the chosen action are written, and the other action's fields keep
        // their copied values.
        if (actionGroup.checkedRadioButtonId == R.id.edit_profile_action_reject) {
            edited.action = CallProfileBuilder.ACTION_REJECT
            edited.rejectType = if (rejectType.checkedRadioButtonId == R.id.edit_profile_reject_unknown) {
                CallProfileBuilder.REJECT_UNKNOWN
            } else {
                CallProfileBuilder.REJECT_ALL
            }
            edited.rejectMessage = rejectMessage.text.toString().trim()
        } else {
            edited.action = CallProfileBuilder.ACTION_MANAGE_RINGING
            // No ringtone is stored as an empty string, which fill reads back as null.
            edited.ringtoneUri = ringtoneUri?.toString() ?: ""
            edited.volume = volume.progress
            edited.vibrateCalls = vibrate.isChecked
        }
        return edited
    }

    /**
     * Shows the message and returns null, so each check in buildProfile is a single return.
     */
    private fun missing(message: Int): CallProfileBuilder? {
        AppUtils.showToast(this, getString(message))
        return null
    }

    /** Saves the edited profile; an active one is switched on again with its new end. */
    private fun save() {
        // An invalid form has already shown its toast, and nothing is saved.
        val edited = buildProfile() ?: return
        // Runs on the IO dispatcher in lifecycleScope. Activation starts only after
        // saveProfileContinuation returns, and only for a profile that was active.
        lifecycleScope.launch(Dispatchers.IO) {
            saveProfileContinuation(edited, this@EditProfileActivity)
            if (edited.active) ProfileRepository().activate(this@EditProfileActivity, edited.id)
        }
    }

    companion object {
        /**
         * This order sets the positions used by options and the schedule dialog.
         */
        val TIME_TYPES = listOf(CallProfileBuilder.TIME_FIXED, CallProfileBuilder.TIME_CUSTOM, CallProfileBuilder.TIME_REPEATING)
        /**
         * These names are both the checkbox labels and the values stored in the days JSON.
         */
        val DAYS = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    }
}
