package app.ui.callbacks2

import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts

/** Redraws every assigned contact's card (an assignment changed), as the setup dialog does. */
fun ViewAllAssignedContacts.refreshContacts() {
    assignedAdapter.notifyDataSetChanged()
}
