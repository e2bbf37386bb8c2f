/*
 * Builds the call settings screen from the tab_configuration preference XML and attaches behaviour
 * to its entries. One entry opens a separate activity, the swipe-to-call switch logs an analytics
 * event and asks for a restart, and the name-format entry opens a single-choice dialog. The
 * auto-redial and display-call-as summaries are computed in onCreatePreferences and computed again
 * in onResume, so values changed while the screen was away show up when it returns. The name order
 * is kept as the boolean "start_name_with_surname" in the injected settings' sharedPreferences;
 * the picker writes it and refreshNameFormat reads it back into the summary. The lateinit
 * preference fields are assigned in onCreatePreferences, which runs before onResume reads them.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import analytics.AnalyticsEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.analytics.logEvent
import prefs.CallPreferences
import app.analytics.restartApp

@AndroidEntryPoint
class ConfigurationFragment : Hilt_ConfigurationFragment() {
    /**
     * Kept as a field rather than a local because onResume rewrites its summary.
     */
    private lateinit var prefAutoRedial: Preference
    private lateinit var displayCallAs: Preference
    private lateinit var prefNameFormat: Preference

    /**
     * Injected by Hilt when the fragment attaches, so it is ready in onCreatePreferences. Its
     * sharedPreferences holds the name-order flag.
     */
    @Inject lateinit var settings: JoltPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.tab_configuration, rootKey)

        // The !! makes a key that is missing from tab_configuration throw NullPointerException
        // here, when the screen is created.
        prefAutoRedial = findPreference("pref_auto_redial_setting")!!
        displayCallAs = findPreference("pref_display_incoming_call_as")!!
        prefNameFormat = findPreference("pref_name_format")!!
        val fullScreenCalls: SwitchPreference = findPreference("full_screen_calls")!!
        val swipeCall: SwitchPreference = findPreference("swipe_to_call_text")!!

        displayCallAs.summary = settings.getDisplayCallAsSummary()
        displayCallAs.setOnPreferenceClickListener {
            val intent = Intent(requireContext(), DisplayIncomingCallAsActivity::class.java)
            startActivity(intent)
            true
        }
        swipeCall.setOnPreferenceChangeListener { _, newValue ->
            val isSwipeToCall = newValue is Boolean && newValue
            logEvent(AnalyticsEvent(if (isSwipeToCall) "SWIPE_CALL_ENABLED" else "SWIPE_CALL_DISABLED"))
            // The new setting only takes effect after a restart
            val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            // With cancelable off, back and outside taps do not close the dialog; only Restart or
            // Cancel do.
            builder.setCancelable(false)
            builder.apply {
                setTitle(getString(R.string.restart_app_title))
                setMessage(getString(R.string.restart_app_message))
                setPositiveButton(getString(R.string.restart)) { _, _ ->
                    activity?.restartApp()
                }
                setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            }
            builder.create().show()
            // Returning true lets the switch store the new value at once; it does not wait for the
            // dialog.
            true
        }
        fullScreenCalls.setDefaultValue(false)
        // The checked state comes from CallPreferences, not from the switch's own stored value.
        fullScreenCalls.isChecked = CallPreferences.isFullScreenEnabled(requireContext())

        // When auto-redial is on, the redial setting from CallPreferences is turned into text by
        // formatRedialSetting and inserted into auto_redial_enabled; otherwise the fixed disabled
        // text is shown.
        prefAutoRedial.summary =
            if (CallPreferences.isAutoRedialEnabled(requireContext())) {
                getString(
                    R.string.auto_redial_enabled,
                    CallPreferences.formatRedialSetting(
                        requireContext(),
                        CallPreferences.getRedialSetting(requireContext())
                    )
                )
            } else {
                getString(R.string.auto_redial_disabled)
            }

        prefNameFormat.setOnPreferenceClickListener {
            nameFormatPicker()
            true
        }
        refreshNameFormat()

    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume because these values can change while this screen is in the
        // background.
        prefAutoRedial.summary =
            if (CallPreferences.isAutoRedialEnabled(requireContext())) {
                getString(
                    R.string.auto_redial_enabled,
                    CallPreferences.formatRedialSetting(
                        requireContext(),
                        CallPreferences.getRedialSetting(requireContext())
                    )
                )
            } else {
                getString(R.string.auto_redial_disabled)
            }

        displayCallAs.summary = settings.getDisplayCallAsSummary()
    }

    private fun refreshNameFormat() {
        // If the key is absent it defaults to false, which means the first name comes first.
        val startWithFirstName =
            !settings.sharedPreferences.getBoolean("start_name_with_surname", false)
        prefNameFormat.summary =
            getString(if (startWithFirstName) R.string.start_with_first_name else R.string.start_with_surname_opt)
    }

    private fun nameFormatPicker() {
        // Maps the flag to a list index: false gives 0 (first name first) and true gives 1
        // (surname first).
        val selectedItem =
            if (settings.sharedPreferences.getBoolean("start_name_with_surname", false)) 1 else 0

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        builder.setCancelable(false)
        builder.apply {
            setCancelable(true)
            setTitle(getString(R.string.choose_name_format))
            setSingleChoiceItems(
                listOf(
                        getString(R.string.start_with_first_name),
                        getString(R.string.start_with_surname_opt),
                    )
                    .toTypedArray(),
                selectedItem
            ) { dialog, which ->
                dialog.dismiss()
                // Index 1 stores true. apply() updates the in-memory preferences at once, so
                // refreshNameFormat on the next line already reads the new value.
                settings.sharedPreferences.edit().putBoolean("start_name_with_surname", which == 1).apply()
                refreshNameFormat()
                // Compares with the index at the time the dialog opened. For example, if
                // surname-first was stored (1) and 1 is tapped again, the value is saved and no
                // prompt appears.
                if (selectedItem != which) {
                    restartAppPrompt()
                }
            }

            // The choice is already saved when an item is tapped, so Done only closes the dialog.
            setNegativeButton(getString(R.string.done)) { dialog, _ -> dialog.dismiss() }
        }
        builder.create().show()
    }

    private fun restartAppPrompt() {
        // Exceptions thrown while building or showing the dialog, such as requireContext failing
        // when the fragment is detached, are printed and returned as Result.failure instead of
        // being thrown.
        try {
            val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            builder.setCancelable(false)
            builder.apply {
                setTitle(getString(R.string.restart_app_title))
                setMessage(getString(R.string.restart_app_message))
                setPositiveButton(getString(R.string.restart)) { _, _ ->
                    activity?.restartApp()
                }
                setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            }
            builder.create().show()
            Result.success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
        }
    }

    /**
     * configureRestartDialog builds the same restart prompt on an alerts.AlertDialogBuilder. It
     * uses the fragment it is given for the strings and for the host activity.
     */
    companion object {
        /** Fills the restart prompt: a new setting takes effect only after the app restarts. */
        fun configureRestartDialog(fragment: ConfigurationFragment, builder: alerts.AlertDialogBuilder) { builder.apply {
            setCancelable(false)
            setTitle(fragment.getString(R.string.restart_app_title))
            setMessage(fragment.getString(R.string.restart_app_message))
            // If the fragment has no activity, restartApp is skipped.
            setPositiveButton(fragment.getString(R.string.restart)) { _, _ -> fragment.activity?.restartApp() }
            setNegativeButton(fragment.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        } }
    }
}
