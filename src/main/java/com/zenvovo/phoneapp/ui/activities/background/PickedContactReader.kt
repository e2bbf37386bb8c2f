package com.zenvovo.phoneapp.ui.activities.background

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.ContactPickerData

/**
 * Reads the contact that the system contact picker returned ([uri], a Contacts row): its id, name,
 * photo and every phone number, as a new assignment. Null when the row can't be read.
 */
fun readPickedContact(context: Context, uri: Uri): AssignedContacts? {
    val data = ContactPickerData()
    context.contentResolver.query(uri, null, null, null, null)?.use { c ->
        if (!c.moveToFirst()) return null
        val id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
        data.contact_id = id ?: ""
        data.contact_name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)) ?: "#"
        val photoIndex = c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)
        data.contact_image = if (photoIndex >= 0) c.getString(photoIndex) ?: "" else ""
        val hasPhoneIndex = c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
        val hasPhone = hasPhoneIndex < 0 || (c.getString(hasPhoneIndex)?.toIntOrNull() ?: 0) > 0
        if (hasPhone && id != null) {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                arrayOf(id),
                null
            )?.use { p ->
                while (p.moveToNext()) {
                    p.getString(0)?.let { data.addContactNumber(it) }
                }
            }
        }
    } ?: return null
    return data.toAssignedContact()
}
