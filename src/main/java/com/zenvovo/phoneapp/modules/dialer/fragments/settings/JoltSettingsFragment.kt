/*
 * Builds the general settings screen from the tab_settings preference XML. Its entries open the
 * backup and support activities, send a share intent, and open a language picker; it also shows
 * the current language and a version string. Every lookup uses ?., so a key that is missing from
 * the XML leaves that entry unwired. A picked language is passed to languageHelper, and the
 * activity is recreated so the screen is drawn with it. The companion functions let outside code
 * fill dialog builders through the fragment's own fill methods.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import analytics.AnalyticsEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import language.LanguageHelper
import app.analytics.logDebug
import app.analytics.logEvent
import app.analytics.restartApp

@AndroidEntryPoint
class JoltSettingsFragment : Hilt_JoltSettingsFragment() {
    companion object {
        /**
         * Passes the locale list, the selected index and the builder unchanged to the fragment's
         * fillLanguageDialog.
         */
        fun configureLanguageDialog(fragment: JoltSettingsFragment, locales: List<*>, index: Int, builder: alerts.AlertDialogBuilder) = fragment.fillLanguageDialog(locales, index, builder)
        fun configureRestartDialog(fragment: JoltSettingsFragment, builder: MaterialAlertDialogBuilder) = fragment.fillRestartDialog(builder)
    }

    @Inject lateinit var languageHelper: LanguageHelper

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.tab_settings, rootKey)

        val backupAndRestore = findPreference<Preference>("backup_restore")
        val appLanguage = findPreference<Preference>("app_language")
        val contactSupport = findPreference<Preference>("contact_support")
        val shareApp = findPreference<Preference>("share_app")
        val appVersion = findPreference<Preference>("version")

        backupAndRestore?.setOnPreferenceClickListener {
            val intent = Intent(requireContext(), GoogleDriveBackup::class.java)
            startActivity(intent)
            true
        }

        // Each locale is named in its own language, so a German locale shows as "Deutsch".
        val currentLocale = languageHelper.getCurrentLocale()

        appLanguage?.summary = currentLocale.getDisplayLanguage(currentLocale)
        appLanguage?.setOnPreferenceClickListener {
            openLanguagePicker()
            true
        }
        contactSupport?.setOnPreferenceClickListener {
            val intent = Intent(requireContext(), ContactSupport::class.java)
            startActivity(intent)
            true
        }
        shareApp?.setOnPreferenceClickListener {
            val sendIntent: Intent =
                Intent().apply {
                    action = Intent.ACTION_SEND
                    // The app identifier is appended directly after the invitation text, with no
                    // separator.
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "${getString(R.string.invitation_text)}com.example.phoneapp"
                    )
                    type = "text/plain"
                }
            startActivity(sendIntent)
            // The event is logged after the send intent has been started.
            logEvent(AnalyticsEvent("INVITE_CLICKED"))
            true
        }
        appVersion?.summary = "v9.7.3"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun openLanguagePicker() {
        val locales = languageHelper.getAvailableLocales()
        // Only language codes are compared, so en-US and en-GB both match the first English entry.
        // If nothing matches, index is -1 and the dialog opens with no item checked.
        val index = locales.indexOfFirst { it.language == languageHelper.getCurrentLocale().language }

        // Logs the default Locale, not the one languageHelper reports.
        logDebug("Current Locale -> ${Locale.getDefault().language}")

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        builder.setCancelable(false)
        builder.apply {
            setCancelable(true)
            setTitle(getString(R.string.language))

            val languageList = locales.map { it.getDisplayLanguage(it) }

            setSingleChoiceItems(languageList.toTypedArray(), index) { dialog, position ->
                dialog.dismiss()
                // The activity is recreated even if the same language is picked again, so its
                // resources reload in the chosen locale.
                languageHelper.setLocale(locales[position], false)
                requireActivity().recreate()
            }

            setNegativeButton(getString(R.string.done)) { dialog, _ -> dialog.dismiss() }
        }
        builder.create().show()
    }

    /**
     * Uses restart_app_language_message; otherwise it catches errors and returns a Result in the
     * same way as the restart prompt in the call settings screen.
     */
    private fun restartAppPrompt() {
        try {
            val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            builder.setCancelable(false)
            builder.apply {
                setTitle(getString(R.string.restart_app_title))
                setMessage(getString(R.string.restart_app_language_message))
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

}
