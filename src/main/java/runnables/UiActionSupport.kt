package runnables

import android.widget.ImageView
import app.analytics.getContactPhotoUri
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import com.google.android.exoplayer2.source.MediaPeriod
import com.zenvovo.phoneapp.data.model.contacts.Contact
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/**
 * Whether the period has been released. ExoPlayer's progressive period keeps the flag to itself,
 * so it is read by name; a period without it counts as released, so nothing more is asked of it.
 */
val MediaPeriod.released: Boolean
    get() = readField(this, "released") as? Boolean ?: true

/**
 * The callback the period was prepared with (ExoPlayer's progressive period keeps it to itself, so
 * it is read by name); it fails like the library's own checkNotNull when the period has none.
 */
val MediaPeriod.callback: MediaPeriod.Callback
    get() = checkNotNull(readField(this, "callback") as? MediaPeriod.Callback) { "MediaPeriod has no callback" }

private fun readField(target: Any, name: String): Any? {
    var cls: Class<*>? = target.javaClass
    while (cls != null) {
        try {
            val field = cls.getDeclaredField(name)
            field.isAccessible = true
            return field.get(target)
        } catch (e: NoSuchFieldException) {
            cls = cls.superclass
        }
    }
    return null
}

/** The contacts of the group the header rotates through: those shown for the group. */
val GroupDetailFragment.contacts: List<Contact>
    get() = allContacts

fun GroupDetailFragment.getContactsHelper(): ContactsHelper = contactsHelper

/** The contact's default number, or null when it has none. */
fun ContactInfo.phoneNumber(): String? = primaryNumber()

/**
 * Loads the photo of the contact with id [contactId] (a contact id, or "" for none) into
 * [imageView]; without a photo the avatar generated from [name] shows.
 */
fun ContactsHelper.loadContactPhoto(contactId: Any, imageView: ImageView, name: String) {
    val id = contactId.toString().takeUnless { it.isEmpty() || it == "0" }
    loadPhoto(id?.getContactPhotoUri(), imageView, name)
}
