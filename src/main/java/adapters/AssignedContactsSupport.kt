package adapters

import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import app.contacts.ContactsHelper
import com.zenvovo.phoneapp.data.model.AssignedContacts

/** Assigned contacts are the same row when their db_id is; unchanged when what a card shows is. */
class AssignedContactsDiffCallback : DiffUtil.ItemCallback<AssignedContacts>() {
    override fun areItemsTheSame(oldItem: AssignedContacts, newItem: AssignedContacts): Boolean =
        oldItem.db_id == newItem.db_id

    override fun areContentsTheSame(oldItem: AssignedContacts, newItem: AssignedContacts): Boolean =
        oldItem.contact_name == newItem.contact_name && oldItem.type == newItem.type &&
            oldItem.categoryName == newItem.categoryName && oldItem.mediaPath == newItem.mediaPath &&
            oldItem.mediaType == newItem.mediaType && oldItem.datetime == newItem.datetime
}

/** Loads a contact's photo ([image], a photo uri) into [profilePic], or its initials avatar. */
fun ContactsHelper.loadPhoto(image: String?, profilePic: ImageView, name: String?) =
    loadPhoto(photoUri = image, imageView = profilePic, name = name)
