package com.zenvovo.phoneapp.data.model.contacts

import java.io.Serializable

/**
 * One data row of a contact (a phone number, an e-mail, an address, an event...): the value with
 * its ContactsContract type and custom label. For phone numbers [normalizedNumber] is the E.164
 * form the provider keeps (data4), and [isPrimary] marks the contact's default number.
 */
data class ContactDataItem(
    var value: String,
    var type: Int,
    var label: String = "",
    var normalizedNumber: String = "",
    var isPrimary: Boolean = false,
) : Serializable {
    /** The value as a phone number. */
    val number: String get() = value

    /** The value as raw data. */
    val data: String get() = value

    fun getPhoneNumber(): String = value

    /** The contact this row belongs to (0 while unknown); the SIM picker stores its choice under it. */
    var contactId: Int = 0
}
