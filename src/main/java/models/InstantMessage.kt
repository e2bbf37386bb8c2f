package models

import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem

/** An instant-messaging address of a contact (service address, protocol, custom protocol): a contact data row. */
typealias InstantMessage = ContactDataItem
