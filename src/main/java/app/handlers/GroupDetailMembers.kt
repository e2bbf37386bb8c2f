package app.handlers

import app.contacts.ContactsHelper
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

// The group page's member that [ObjectCreator] kind 1 (its members' list) uses.

/** The contacts helper the page was given. */
fun GroupDetailFragment.getContactsHelper(): ContactsHelper = contactsHelper
