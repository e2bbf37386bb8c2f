/*
 * Collects a picked contact's id, name, image and phone numbers, then converts them into an
 * AssignedContacts record.
 */
package com.zenvovo.phoneapp.data.model

import phone.validatePhoneNumber

data class ContactPickerData(
    var contact_id: String = "",
    var contact_name: String = "",
    var contact_image: String = "",
    var contact_numbers: MutableList<String> = mutableListOf()
) {
    fun addContactNumber(phoneNumber: String) {
        // Numbers that fail validation are dropped by the early return; only the validated form is
        // stored.
        contact_numbers.add(phoneNumber.validatePhoneNumber() ?: return)
    }

    /**
     * Numbers are joined with commas, so "1" and "2" become "1,2".
     */
    fun toAssignedContact() = AssignedContacts(
        contact_ids = contact_id,
        contact_name = contact_name,
        contact_numbers = contact_numbers.joinToString(separator = ",")
    )
}
