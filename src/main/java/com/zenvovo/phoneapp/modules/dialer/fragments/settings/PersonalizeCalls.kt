package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import alerts.AlertDialogBuilder
import app.analytics.restartApp
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The personalise page's settings store (its [PersonalizeJoltActivity.prefs]). */
val PersonalizeJoltActivity.appPreferences: JoltPreference
    get() = prefs

/**
 * The restart prompt after swipe-to-call is switched: the change applies once the app restarts,
 * which Restart does; Cancel keeps the app running with the stored value.
 */
fun ConfigurationFragment.configureSwipeCallDialog(builder: AlertDialogBuilder) {
    builder.setTitle(getString(R.string.restart_app_title))
    builder.setMessage(getString(R.string.restart_app_message))
    builder.setPositiveButton(getString(R.string.restart)) { _, _ -> activity?.restartApp() }
    builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
}

/** Opens the accent colour picker over the settings page. */
fun SettingsFragment.showAccentPicker(preference: androidx.preference.Preference?): Boolean {
    accent.AccentPickerDialog().show(childFragmentManager, "com.zenvovo.phoneapp.tag.ACCENT_PICKER")
    return true
}

/** A contact picked for the note: added with its [number]. */
fun com.zenvovo.phoneapp.ui.activities.notes.NotesActivity.onContactPicked(
    contact: app.contacts.ContactInfo,
    number: String,
) = addContactToNote(contact, number)

/** An image picked for the call backgrounds goes to the cropper first. */
fun com.zenvovo.phoneapp.ui.activities.background.Backgrounds.onImagePicked(uri: android.net.Uri) = trimImage(uri)
