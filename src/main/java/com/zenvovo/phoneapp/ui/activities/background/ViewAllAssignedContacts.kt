/*
 * Shows the assigned contacts in a two-column grid and lets the user assign a new one through the
 * system contact picker. A picker result goes through a READ_CONTACTS permission check. The picked
 * contact row and its phone rows are then read into a ContactPickerData, converted, and passed to
 * assignContact. assignContact rejects contacts without numbers and otherwise opens
 * ContactSetupDialog, whose callback redraws the grid. The list itself comes from the view model's
 * LiveData, which onCreate observes.
 */
package com.zenvovo.phoneapp.ui.activities.background

import adapters.AssignedContactsAdapter2
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.ContactPickerData
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import app.contacts.ContactsHelper
import app.handlers.MultiActionLambda
import app.ui.binding.CategoriesGridBinding as ListSectionBinding
import app.playback.AssignedOptionsDialog
import app.playback.ContactSetupDialog
import javax.inject.Inject
import app.background.callbacks.ViewAllAssignedContactsBase
import app.analytics.AppUtils
import viewmodels.AssignedContactsViewModel

class ViewAllAssignedContacts : ViewAllAssignedContactsBase() {
    companion object {
        /**
         * Request code passed when opening this app's settings page after the contacts permission
         * is permanently denied.
         */
        const val REQUEST_CODE = 101
    }

    /**
     * Handed to the adapter in onCreate, so it must be injected before then; reading a lateinit
     * property before assignment throws.
     */
    @Inject
    lateinit var contactsHelper: ContactsHelper

    private lateinit var binding: ListSectionBinding
    /**
     * Assigned in onCreate; assignContact's dialog callback uses it, so assignContact is only
     * valid after onCreate has run.
     */
    lateinit var assignedAdapter: AssignedContactsAdapter2
    val viewModel: AssignedContactsViewModel by viewModels()

    /**
     * fromPicker is only forwarded to ContactSetupDialog; the dialog's completion callback redraws
     * every card rather than diffing the list.
     */
    fun assignContact(contacts: AssignedContacts, fromPicker: Boolean) {
        // For example, a picked contact whose HAS_PHONE_NUMBER is 0 gets no numbers added, so it
        // ends here with a toast and no dialog.
        if (contacts.contactNumbers().isEmpty()) {
            AppUtils.showToast(
                this, getString(R.string.NO_NUMBER_EXTRACTED_MESSAGE_TEXT)
            )
            return
        }

        ContactSetupDialog.newInstance(contacts, fromPicker) {
            assignedAdapter.notifyDataSetChanged()
        }.show(supportFragmentManager, "set_something")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListSectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(
            binding.includedItem.toolbar, getString(R.string.CONTACTS_TEXT_LIST_HEADING)
        )

        // The first tile adds a contact (the contact picker); a contact's card offers its options.
        assignedAdapter = AssignedContactsAdapter2(this, contactsHelper, MultiActionLambda(this, 3))

        binding.listView.apply {
            layoutManager = GridLayoutManager(this@ViewAllAssignedContacts, 2)
            adapter = assignedAdapter
        }

        // If allAssignedContacts is null, no observer is added and the grid stays empty, without
        // even the add tile. Each emission puts the sentinel AssignedContacts("ASSIGNED_ADD")
        // first, so three stored contacts become four items with the add tile at position 0.
        viewModel.repository.allAssignedContacts?.observe(this) { it ->
            assignedAdapter.submitList(listOf(AssignedContacts("ASSIGNED_ADD")) + it)
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; the callback receives a null Uri when the user cancels
     * the picker.
     */
    val contactPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickContact(),
            object : ActivityResultCallback<Uri?> {
                override fun onActivityResult(uri: Uri?) {
                    // The permission is checked again on every picker result, before any contact
                    // data is read.
                    Dexter.withActivity(this@ViewAllAssignedContacts)
                        .withPermission(Manifest.permission.READ_CONTACTS).withListener(
                            object : PermissionListener {
                                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                                    // permission is granted
                                    uri?.let { uri ->
                                        try {
                                            AppUtils.trackEvent(
                                                AnalyticsEvent("ASSIGNED_CONTACT_PICKED", 1)
                                            )
                                            val data = ContactPickerData()
                                            // use closes the cursor; a null cursor skips the whole
                                            // block, including assignContact.
                                            contentResolver.query(uri, null, null, null, null).use {
                                                if (it != null) {
                                                    // If the cursor has no first row, data keeps its
                                                    // default fields but is still logged and passed to
                                                    // assignContact.
                                                    if (it.moveToFirst()) {
                                                        val name =
                                                            it.getString(it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                                                        val contactImage =
                                                            it.getString(it.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                                                        val id =
                                                            it.getString(it.getColumnIndex(ContactsContract.Contacts._ID))
                                                        // Missing columns fall back to defaults: an empty
                                                        // id, "#" as the name, and an empty image.
                                                        data.contact_id = id ?: ""
                                                        data.contact_name = name ?: "#"
                                                        data.contact_image = contactImage ?: ""
                                                        val hasPhone =
                                                            it.getString(it.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                                                        // HAS_PHONE_NUMBER is read as a string and parsed;
                                                        // any value above zero triggers a second query
                                                        // against the phone table.
                                                        if (hasPhone.toInt() > 0) {
                                                            // Selects every phone row whose CONTACT_ID equals
                                                            // the picked id; each row adds one number, so a
                                                            // contact with two numbers yields two entries.
                                                            contentResolver.query(
                                                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                                null,
                                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                                arrayOf(id ?: ""),
                                                                null
                                                            ).use {
                                                                // This inner it is the phone cursor and shadows the
                                                                // outer contact cursor.
                                                                while (it!!.moveToNext()) {
                                                                    //get number
                                                                    val phoneNumber =
                                                                        it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                                                    data.addContactNumber(phoneNumber!!)
                                                                }
                                                            }
                                                        }
                                                    }
                                                    AppUtils.log("Contact Picker : $data")
                                                    assignContact(data.toAssignedContact(), true)
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            AppUtils.showToast(
                                                this@ViewAllAssignedContacts,
                                                getString(R.string.ERROR_IN_CONTACT_PICKER)
                                            )
                                        }
                                    }
                                }

                                // The request continues without showing any rationale to the user.
                                override fun onPermissionRationaleShouldBeShown(
                                    request: PermissionRequest?,
                                    token: PermissionToken?
                                ) {
                                    token?.continuePermissionRequest()
                                }

                                // A permanent denial opens this app's details settings page and
                                // returns early; any other denial only shows a toast.
                                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                                    response?.let {
                                        if (it.isPermanentlyDenied) {
                                            val intent =
                                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            // The "package" scheme with this app's package name
                                            // targets its own details page.
                                            val uri: Uri = Uri.fromParts(
                                                "package", packageName, null
                                            )
                                            intent.data = uri
                                            try {
                                                startActivityForResult(intent, REQUEST_CODE)
                                            } catch (e: Exception) {
                                                AppUtils.showToast(
                                                    this@ViewAllAssignedContacts,
                                                    getString(R.string.DEFAULT_APP_NOT_FOUND)
                                                )
                                            }
                                            return
                                        }
                                    }
                                    AppUtils.showToast(
                                        this@ViewAllAssignedContacts,
                                        getString(R.string.PERMISSION_DENIED)
                                    )
                                }
                            }).check()
                }
            })
}
