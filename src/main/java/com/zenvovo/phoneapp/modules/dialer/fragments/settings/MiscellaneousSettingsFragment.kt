/*
 * Shows the miscellaneous preferences. Flipping either the call-grouping switch or the
 * show-all-logs switch logs an analytics event named after the new value and then asks the user to
 * restart. The prompt is a non-cancelable alert whose text and buttons come from
 * onRestartPromptConfigured. The restart runs in onRestartPromptDismissed, which the companion
 * exposes to code outside the class.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import app.analytics.Analytics
import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.zenvovo.phoneapp.R
import alerts.AlertDialogBuilder
import app.dialer.ProfileDialogFunction
import app.dialog.FunctionClickListener
import app.analytics.restartApp

class MiscellaneousSettingsFragment : PreferenceFragmentCompat() {
    companion object { fun onRestartPromptDismissed(fragment: MiscellaneousSettingsFragment, dialog: DialogInterface) = fragment.onRestartPromptDismissed(dialog) }
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.miscellaneous_settings_preferences, rootKey)
        // Both keys must exist in the XML as switches, or the !! or the cast throws when the
        // screen is built.
        val groupRecent = findPreference<Preference>("group_calls")!! as SwitchPreference
        val showAllLogs = findPreference<Preference>("show_all_logs")!! as SwitchPreference

        // Returning true saves the new value at once, so it stays stored even if the prompt is
        // cancelled; switching grouping on logs MSL_GRP_RECENT_true.
        groupRecent.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                Analytics.logEvent("MSL_GRP_RECENT_$newValue", 1)
                restartAppPrompt()
                return@OnPreferenceChangeListener true
            }
        showAllLogs.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                Analytics.logEvent("MSL_SHOW_ALL_LOGS_$newValue", 1)
                restartAppPrompt()
                return@OnPreferenceChangeListener true
            }
    }

    private fun restartAppPrompt() {
        AlertDialogBuilder(requireContext(), R.style.Theme_CompactAlertDialog).apply {
            // Non-cancelable, so the prompt closes only through one of its two buttons.
            setCancelable(false)
            onRestartPromptConfigured(this)
        }.create().show()
    }

    fun onRestartPromptConfigured(builder: AlertDialogBuilder){
        builder.apply {
            setTitle(getString(R.string.exit_and_restart))
            setMessage(getString(R.string.restart_required_changes_take_effect))
            setPositiveButton(getString(R.string.restart_app_), FunctionClickListener(ProfileDialogFunction(this@MiscellaneousSettingsFragment, 1)))
            setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        }
    }

    private fun onRestartPromptDismissed(dialog: DialogInterface){
        // Nothing happens when the fragment is no longer attached to an activity.
        activity?.restartApp()
    }
}
