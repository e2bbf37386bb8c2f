package app.dialer.listeners

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** Shows the contact's linked contacts: the details (with a row per source) are drawn again. */
internal fun ContactDetailActivity.linkedContacts() = refreshDetails()
