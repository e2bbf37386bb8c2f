package app.contacts

import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem

/** A postal address of a contact: a data row (value, type, label) under the name the address handlers use. */
typealias ContactAddress = ContactDataItem
