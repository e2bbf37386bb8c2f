/*
 * Shows a list of AssignedContacts in which the item whose db_id is "ASSIGNED_ADD" renders as an
 * add button and every other item renders as a contact card. getItemViewType picks the row kind
 * from the item, and onCreateViewHolder inflates the matching layout and attaches a click listener
 * that receives the holder and this adapter. onBindViewHolder fills only contact cards, with a
 * photo, a name, a background wallpaper and a type icon. The wallpaper can fall back to
 * callScreenConfig's preview image, so that property is read again on every bind.
 */
package adapters

import app.analytics.applyIconTint
import analytics.getContactPhotoUri
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.AssignedAddBinding
import app.ui.binding.AssignedContactCardBinding as CardItemBinding
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import app.config.CallScreenConfigFactory
import app.contacts.ContactsHelper
import ui.AssignedAddClickListener
import ui.AssignedContactClickListener

/**
 * Adapter handling both the add button item and contact list items.
 * Uses ListAdapter for DiffUtil support.
 */
class AssignedContactsAdapter2(
    val context: Context,
    val contactActions: ContactsHelper,
    val onItemClick: (AssignedContacts) -> Any?,
) : ListAdapter<AssignedContacts, RecyclerView.ViewHolder>(AssignedContactsDiffCallback()) {
    // magic constants for view types
    private val TYPE_ADD = 483824272
    /**
     * These values only need to differ from each other: getItemViewType returns one of them and
     * onCreateViewHolder switches on it.
     */
    private val TYPE_CONTACT = 702009566

    // Config is mutable and may be updated from outside
    var callScreenConfig: CallScreenConfig = CallScreenConfigFactory.getCallScreenConfig()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ADD -> {
                val binding = AssignedAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = AddViewHolder(binding.root)
                binding.root.setOnClickListener(AssignedAddClickListener(1, holder, this))
                holder
            }

            else -> {
                // Any view type other than TYPE_ADD gets a contact card.
                val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ContactViewHolder(binding)
                holder.itemView.setOnClickListener(AssignedContactClickListener(2, holder, this))
                holder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row has nothing to bind, because its layout and listener are fully set up at
        // creation.
        if (holder !is ContactViewHolder) return

        val contact = getItem(position)
        val contactUri = contact.contact_id.getContactPhotoUri()
        val binding = holder.binding

        // The photo URI is derived from contact_id, and loading it into profilePic, with the name
        // passed alongside, is left to ContactsHelper.
        contactActions.loadPhoto(
            image = contactUri,
            profilePic = binding.profilePic,
            name = contact.contact_name
        )

        // TEXT
        binding.titleView.text = contact.contact_name

        // BACKGROUND WALLPAPER
        val bgUrl = contact.previewImage.ifEmpty { callScreenConfig.previewImage }
        // bgUrl is the contact's own previewImage unless that string is empty; for example, a
        // contact with previewImage "" shows callScreenConfig.previewImage instead.
        Glide.with(context)
            .load(bgUrl)
            .clone()
            .into(binding.thumbnailView)

        // ICON
        val isSingle = contact.type == "CB_SINGLE"
        val iconView = binding.icon

        if (isSingle) {
            // Unknown mediaType values get the same music-note icon as MEDIA_AUDIO.
            val iconRes = when (contact.mediaType) {
                "MEDIA_VIDEO" -> R.drawable.ic_background_video
                "MEDIA_AUDIO" -> R.drawable.ic_music_note
                "MEDIA_IMAGE" -> R.drawable.ic_background_image
                else -> R.drawable.ic_music_note
            }
            iconView.setImageResource(iconRes)
        } else if (contact.type == "CB_CATEGORY") {
            iconView.setImageResource(R.drawable.ic_createcategory)
        } else {
            iconView.setImageResource(R.drawable.ic_no_callbackground)

            // For types other than CB_SINGLE and CB_CATEGORY, this second load targets the same
            // thumbnail, so the config preview image replaces whatever bgUrl selected.
            Glide.get(context).requestManagerRetriever.get(context)
                .load(callScreenConfig.previewImage)
                .clone()
                .into(binding.thumbnailView)

        }
        // The tint runs after every branch, so each icon choice receives it.
        iconView.applyIconTint()
    }

    override fun getItemViewType(position: Int): Int {
        // The add button travels in the same list as an ordinary item, so getItem must succeed for
        // every position, including the add row.
        return if (getItem(position).db_id == "ASSIGNED_ADD") TYPE_ADD else TYPE_CONTACT
    }

    // ViewHolder for the "ADD" Button
    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // ViewHolder for the Contact Item
    class ContactViewHolder(val binding: CardItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}
