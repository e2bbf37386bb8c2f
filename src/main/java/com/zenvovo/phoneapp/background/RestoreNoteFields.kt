package com.zenvovo.phoneapp.background

import app.notes.CallNoteItem
import app.notes.JoltNote

/*
 * The names the restore work uses for a note's calls: a restored note's calls are matched again
 * with the contacts on this phone by their number.
 */

/** The calls the note was written for. */
val JoltNote.items: List<CallNoteItem>
    get() = calls

/** The number of the call. */
val CallNoteItem.phone: String
    get() = number

/** The contact id of the call's number (-404 when it has no saved contact). */
var CallNoteItem.contactId: Int
    get() = id
    set(value) {
        id = value
    }
