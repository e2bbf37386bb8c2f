package app.background.callbacks

import app.contacts.ContactsHelper
import com.google.gson.Gson
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import java.util.WeakHashMap

private val helpers = WeakHashMap<Backgrounds, ContactsHelper>()

/** The backgrounds page's contacts helper (contact photos of the assigned-contacts row), one per page. */
val Backgrounds.contactsHelper: ContactsHelper
    get() = helpers.getOrPut(this) { ContactsHelper(applicationContext, Gson(), preferences()) }
