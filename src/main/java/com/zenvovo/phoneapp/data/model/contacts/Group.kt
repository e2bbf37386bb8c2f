package com.zenvovo.phoneapp.data.model.contacts

import app.contacts.ContactGroup

/** The contact group model under the name the group pages pass as their "group" argument. */
typealias Group = ContactGroup
