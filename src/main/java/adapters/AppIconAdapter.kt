/*
 * Lists app icons in a ListAdapter, loading each image with Glide and checking each radio from the
 * item's selected flag. Tapping the row or pressing the radio passes the current item to
 * onItemClick. Selection is not stored here, so the new state appears only after a list with
 * updated selected flags is submitted.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import binding.AppIconItemBinding
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.data.model.AppIcon
import com.zenvovo.phoneapp.ui.activities.AppIconActivity

class AppIconAdapter(context: AppIconActivity, onItemClick: (AppIcon) -> Unit) : ListAdapter<AppIcon, RecyclerView.ViewHolder>(AppIconDiffCallback()) {

	private val context: Context = context
	private val onItemClick = onItemClick

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = AppIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		val holder = AppIconViewHolder(binding)
		val listener = View.OnClickListener {
			val position = holder.bindingAdapterPosition
			if (position != RecyclerView.NO_POSITION) {
				onItemClick(getItem(position))
			}
		}
		holder.itemView.setOnClickListener(listener)
		holder.binding.radio.setOnCheckedChangeListener { button, _ ->
			// Only react to user taps, not to setChecked calls made while binding
			if (button.isPressed) {
				// Unlike the row listener, this path does not check for NO_POSITION; getItem with
				// that index throws, and the exception is caught and logged instead of ending the
				// app.
				try {
					onItemClick(getItem(holder.bindingAdapterPosition))
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}

		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is AppIconViewHolder) {
			val appIcon = getItem(position)
			with(holder.binding) {
				Glide.with(context).load(appIcon.icon).centerCrop().into(icon)
				radio.isChecked = appIcon.selected
			}
		}
	}

	class AppIconViewHolder(binding: AppIconItemBinding) : RecyclerView.ViewHolder(binding.root) {
		val binding = binding
	}
}
