package biz.obretia.ctunesdialer.fragments

import app.analytics.AppUtils
import app.contacts.ContactInfo

/** How many blank rows the contacts page shows while its contacts load. */
private const val PLACEHOLDER_ROWS = 8

/**
 * Blank contact rows shown until the contacts have loaded: each has a distinct negative id (no
 * real contact has one), no name and no number.
 */
fun AppUtils.getEmptyContacts(): List<ContactInfo> = List(PLACEHOLDER_ROWS) { ContactInfo(id = -(it + 1)) }
