package adapters

import analytics.getContactPhotoUri
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AssignedContactCardBinding
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts

/**
 * The contacts and groups that have a call screen of their own, as a search finds them: each card
 * shows the name, the contact's photo, the call screen's preview and what kind of media it is. A
 * tap hands the item to [onItemClick]; after each new list [onCountChanged] gets the number of
 * cards shown.
 */
class AssignedContactsAdapter(
    val context: Context,
    val onItemClick: (AssignedContacts) -> Unit,
    val onCountChanged: (Int) -> Any?,
) : ListAdapter<AssignedContacts, AssignedContactsAdapter.CardHolder>(AssignedContactsDiffCallback()) {

    class CardHolder(val binding: AssignedContactCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val holder = CardHolder(AssignedContactCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val contact = getItem(position)
        val binding = holder.binding
        binding.titleView.text = contact.contact_name
        Glide.with(context).load(contact.contact_id.getContactPhotoUri()).circleCrop().into(binding.profilePic)
        Glide.with(context).load(contact.previewImage).into(binding.thumbnailView)
        binding.icon.setImageResource(
            when {
                contact.type == "CB_CATEGORY" -> R.drawable.ic_createcategory
                contact.mediaType == "MEDIA_VIDEO" -> R.drawable.ic_background_video
                contact.mediaType == "MEDIA_IMAGE" -> R.drawable.ic_background_image
                else -> R.drawable.ic_music_note
            }
        )
    }

    override fun onCurrentListChanged(previousList: MutableList<AssignedContacts>, currentList: MutableList<AssignedContacts>) {
        onCountChanged(currentList.size)
    }
}
