/*
 * Runs the auto-redial settings screen: an on/off switch plus lists for how soon to redial and
 * when to stop. Switching on is accepted only while voicemail is enabled. Otherwise the change is
 * rejected and a dialog that cannot be dismissed offers to enable voicemail, and confirming it
 * writes the voicemail flag and checks the switch from code. Switching off clears
 * AutoRedial.series. List changes update their summaries from the incoming value, and every change
 * is logged.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import core.AppContextHolder
import analytics.AnalyticsEvent
import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.backup.PreferenceWriter
import app.analytics.Analytics
import prefs.CallPreferences
import callservice.AutoRedial
import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.R
import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

class AutoRedialSetting : PreferenceFragmentCompat() {
    /**
     * Forwards to the instance's private handlers so callers outside the fragment can run the
     * switch logic and the dialog setup.
     */
    companion object { fun onAutoRedialChanged(fragment: AutoRedialSetting, preference: Preference, newValue: Any) = fragment.onAutoRedialChanged(newValue); fun configureVoiceMailDialog(fragment: AutoRedialSetting, builder: com.google.android.material.dialog.MaterialAlertDialogBuilder) = fragment.configureVoiceMailDialog(builder as AlertDialogBuilder) }
    /**
     * These three fields are assigned in onCreatePreferences and are used by every handler below.
     */
    private lateinit var autoRedialSwitch: SwitchPreference
    private lateinit var dialAfter: ListPreference
    private lateinit var stopAfter: ListPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.auto_redial_setting, rootKey)

        // If any lookup fails, setup returns early. No listeners are attached and refreshSummary
        // never touches the unassigned fields.
        dialAfter = findPreference(getString(R.string.key_redial_after)) ?: return
        stopAfter = findPreference(getString(R.string.key_stop_redial)) ?: return

        autoRedialSwitch = findPreference(getString(R.string.key_auto_redial)) ?: return

        autoRedialSwitch.setOnPreferenceChangeListener { preference, newValue ->
            onAutoRedialChanged(newValue)
        }

        dialAfter.setOnPreferenceChangeListener { preference, newValue ->
            onDialAfterChanged(preference, newValue)
        }

        stopAfter.setOnPreferenceChangeListener { preference, newValue ->
            onStopAfterChanged(preference, newValue)
        }

        refreshSummary()
    }

    /** Returns *true* if “auto redial” can be turned on, otherwise informs the user. */
    private fun onAutoRedialChanged(newValue: Any): Boolean = if (newValue as Boolean) {
        // The cast assumes the switch always delivers a Boolean. Voicemail state is read from
        // CallScreenConfigFactory.
        if (CallScreenConfigFactory.isVoicemailEnabled()) {
            Analytics.logEvent("AUTO_REDIAL_$newValue", 1)
            true
        } else {
            // Returning false rejects the toggle so the switch stays off. It can only be turned on
            // later through the dialog's confirm button.
            turnOnVoiceMailAndRedial()
            false
        }
    } else {
        Analytics.logEvent("AUTO_REDIAL_$newValue", 1)
        // Turning redial off also drops any pending redial series.
        AutoRedial.series = null
        true
    }

    private fun onDialAfterChanged(preference: Preference, newValue: Any): Boolean {
        val prefVal = newValue as String
        // The new value is passed explicitly because the list stores it only after this method
        // returns true. The default argument reads through CallPreferences instead.
        refreshAfterSummary(prefVal)
        // A value of "5" logs REDIAL_AFTER_5.
        AppUtils.track(AnalyticsEvent("REDIAL_AFTER_$prefVal", 1))
        return true
    }

    fun onStopAfterChanged(preference: Preference, newValue: Any): Boolean {
        val prefVal = newValue as String
        refreshStopSummary(prefVal)
        AppUtils.track(AnalyticsEvent("STOP_REDIAL_$prefVal", 1))
        return true
    }

    private fun refreshSummary() {
        refreshAfterSummary()
        refreshStopSummary()
    }

    /**
     * The default is evaluated at call time, so refreshSummary shows whatever CallPreferences
     * returns at that moment.
     */
    private fun refreshAfterSummary(
        after: String = CallPreferences.getDefaultDialAfter(requireContext())
    ) {
        val context = requireContext()
        dialAfter.summary = CallPreferences.getDialAfterSummary(context, after)
    }

    private fun refreshStopSummary(
        stop: String = CallPreferences.getDefaultStopAfter(requireContext())
    ) {
        val context = requireContext()
        // The new value is compared with localized string resources, so the list's entry values
        // must equal those strings. Any unmatched value falls through to the one-minute summary.
        val stopSummary = when (stop) {
            context.getString(R.string.stop_never) -> context.getString(R.string.summary_stop_never)

            context.getString(R.string.stop_until_true) ->
                    context.getString(R.string.summary_stop_until_true)

            context.getString(R.string.stop_minutes_two) ->
                    context.getString(R.string.summary_stop_minutes_two)

            else -> context.getString(R.string.summary_stop_minutes_one)
        }
        stopAfter.summary = stopSummary
    }

    private fun turnOnVoiceMailAndRedial() {
        val context = requireContext()
        val builder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false)
        configureVoiceMailDialog(builder)
        builder.create().show()
    }

    private fun configureVoiceMailDialog(builder: AlertDialogBuilder) {
        builder.setTitle(getString(R.string.auto_redial_voicemail))
        builder.setMessage(getString(R.string.voicemail_setting_meteor_message))
        builder.setPositiveButton(getString(R.string.voicemail_setting_meteor_turn_on)) { dialog, _ ->
            onVoiceMailConfirmed(dialog)
        }
        builder.setNegativeButton(getString(R.string.voicemail_setting_meteor_cancel)) { dialog, _ ->
            onVoiceMailCancelled(dialog)
        }
    }

    private fun onVoiceMailConfirmed(dialog: DialogInterface) {
        AppUtils.track(AnalyticsEvent("VOICEMAIL_ENABLED_REDIAL", 1))
        AppUtils.track(AnalyticsEvent("VOICEMAIL_ENABLED", 1))
        // The voicemail flag is written only when the application is available, yet the switch is
        // checked either way.
        AppContextHolder.application?.let {
            PreferenceWriter.put(AppUtils.getPreferences(it), "VOICEMAIL_SETTING", true)
        }
        // Setting isChecked from code does not call the change listener, so the voicemail check
        // does not run again. AUTO_REDIAL_true is therefore logged by hand just below.
        autoRedialSwitch.isChecked = true
        AppUtils.track(AnalyticsEvent("AUTO_REDIAL_true", 1))
    }

    /**
     * A cancel leaves the switch off and only logs the event.
     */
    private fun onVoiceMailCancelled(dialog: DialogInterface) {
        AppUtils.track(AnalyticsEvent("AUTO_REDIAL_VOICEMAIL_CANCELLED", 1))
    }
}
