package com.zenvovo.phoneapp.data.model.contacts

import app.contacts.ContactInfo

/** The contact model under the name the list adapters and click handlers cast their items to. */
typealias Contact = ContactInfo
