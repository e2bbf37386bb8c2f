/*
 * Adapts screen callbacks to either a preference click or an activity result, choosing the handler
 * by kind. For clicks, kind 0 forwards to the SIM call settings and any other kind opens the
 * accent picker on the settings fragment. For results, kind 2 passes a picked image to the
 * backgrounds screen and any other kind handles a contact picked for the notes screen.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import app.analytics.debugLog
import app.analytics.showToast
import app.contacts.ContactInfo
import alerts.AlertDialogBuilder
import pickers.NumberChooserDialog

// kind selects which screen's callback this instance serves
class MultiTargetListener(private val target: Any, private val kind: Int) :
    Preference.OnPreferenceClickListener, ActivityResultCallback<Any?> {

    override fun onPreferenceClick(preference: Preference): Boolean {
        return when (kind) {
            0 -> CallSIMFragment.onSimPreferenceClick(target as CallSIMFragment, preference)
            else -> (target as SettingsFragment).showAccentPicker(preference)
        }
    }

    override fun onActivityResult(input: Any?) {
        when (kind) {
            2 -> {
                val backgrounds = target as Backgrounds
                // A null URI is ignored.
                val uri = input as Uri?
                if (uri != null) {
                    backgrounds.onImagePicked(uri)
                }
            }
            else -> {
                val activity = target as NotesActivity
                val result = input as ActivityResult
                // Results other than RESULT_OK, a missing extra and an empty list are all ignored;
                // only the first contact in the list is used.
                if (result.resultCode == Activity.RESULT_OK) {
                    val contacts = result.data?.getSerializableExtra("SELECTED_CONTACT") as ArrayList<*>?
                    if (contacts != null && contacts.isNotEmpty()) {
                        val contact = contacts.first() as ContactInfo
                        debugLog("Contact > $contact")
                        // A contact with no numbers gets a toast, several numbers open a chooser
                        // built from their number strings, and exactly one goes straight to the
                        // notes screen.
                        if (contact.phoneNumbers.isEmpty()) {
                            activity.showToast(activity.getString(R.string.no_phone_number_found))
                        } else if (contact.phoneNumbers.size > 1) {
                            val numbers = contact.phoneNumbers.map { it.number }.toTypedArray()
                            val configureDialog = NumberChooserDialog(contact, activity, numbers)
                            val builder = AlertDialogBuilder(activity, R.style.Theme_CompactAlertDialog)
                            builder.setCancelable(false)
                            configureDialog.invoke(builder)
                            builder.create().show()
                        } else {
                            // If the contact has no primary number, an empty string is passed
                            // instead.
                            val number = contact.primaryNumber()
                            activity.onContactPicked(contact, number ?: "")
                        }
                    }
                }
            }
        }
    }
}
