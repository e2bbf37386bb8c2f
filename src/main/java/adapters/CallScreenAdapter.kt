/*
 * Shows saved call screen configurations as cards with a thumbnail, a media type badge and the
 * time since the last update, and passes the tapped config to onItemClick. CallScreenDiffCallback
 * reads items as the old list, so a diff against a new list must run before items is reassigned.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AssignedContactCardBinding as CardItemBinding
import com.bumptech.glide.RequestManager
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import android.text.format.DateUtils
import app.analytics.AppUtils
import java.util.Calendar
import com.zenvovo.phoneapp.R

class CallScreenAdapter(var items: List<CallScreenConfig>, _ui: Backgrounds, private val glide: RequestManager, private val onItemClick: (CallScreenConfig) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int {
		return items.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val holder = CallScreenViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
		val listener = View.OnClickListener {
			val position = holder.bindingAdapterPosition
			if (position != RecyclerView.NO_POSITION) onItemClick(items[position])
		}
		holder.itemView.setOnClickListener(listener)
		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		holder as CallScreenViewHolder
		val config = items[holder.bindingAdapterPosition]
		with(holder.binding) {
			// The shared card layout has a profile picture, which these cards keep hidden.
			AppUtils.hide(profilePic)
			// Time is measured against the current clock and rounded to minutes, so a config
			// updated five minutes ago shows text such as "5 minutes ago"; the text only changes
			// when the row is rebound.
			titleView.text = DateUtils.getRelativeTimeSpanString(config.lastUpdatedOn, Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS)
			// Audio has no frame to show, so a bundled thumbnail is used; image and video configs
			// load their thumbnail from mediaPath.
			if (config.mediaType == "MEDIA_AUDIO") {
				glide.load(R.drawable.audio_thumbnail).centerCrop().into(thumbnailView)
			} else {
				glide.load(config.mediaPath).centerCrop().into(thumbnailView)
			}
			// The badge is hidden for images; every type other than MEDIA_AUDIO gets the video
			// icon, including images, whose badge stays hidden.
			AppUtils.showIf(icon, (config.mediaType != "MEDIA_IMAGE"))
			icon.setImageResource(if (config.mediaType == "MEDIA_AUDIO") R.drawable.ic_media_audio else R.drawable.ic_media_video)
		}

	}

	class CallScreenViewHolder(cardItemBinding: CardItemBinding) : RecyclerView.ViewHolder(cardItemBinding.root) {
		var binding = cardItemBinding
	}
}
