package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import alerts.AlertDialogBuilder
import app.analytics.restartApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import java.util.Locale

// The settings page's two dialogs as the dispatchers fill them (CallHistoryDialogAction and
// SettingsDialogAction hand the builder over; the caller creates and shows the dialog).

/**
 * The language list: each language named in itself, [index] preselected (-1 for none). A pick
 * sets the locale and recreates the activity so the page redraws in it.
 */
internal fun JoltSettingsFragment.fillLanguageDialog(locales: List<*>, index: Int, builder: AlertDialogBuilder) {
    val list = locales.filterIsInstance<Locale>()
    builder.setCancelable(true)
    builder.setTitle(getString(R.string.language))
    builder.setSingleChoiceItems(list.map { it.getDisplayLanguage(it) }.toTypedArray(), index) { dialog, position ->
        dialog.dismiss()
        languageHelper.setLocale(list[position], false)
        requireActivity().recreate()
    }
    builder.setNegativeButton(getString(R.string.done)) { dialog, _ -> dialog.dismiss() }
}

/** Asks to restart the app so a changed setting applies; the positive button restarts it. */
internal fun JoltSettingsFragment.fillRestartDialog(builder: MaterialAlertDialogBuilder) {
    builder.setTitle(getString(R.string.restart_app_title))
    builder.setMessage(getString(R.string.restart_app_language_message))
    builder.setPositiveButton(getString(R.string.restart)) { _, _ -> activity?.restartApp() }
    builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
}
