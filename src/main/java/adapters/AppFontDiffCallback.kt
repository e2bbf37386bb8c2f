/*
 * Lets a ListAdapter match AppFont entries by id and redraw one only when equals reports a change.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.AppFont

class AppFontDiffCallback : DiffUtil.ItemCallback<AppFont>() {

	override fun areItemsTheSame(oldItem: AppFont, newItem: AppFont) : Boolean = (oldItem.id == newItem.id)

	override fun areContentsTheSame(oldItem: AppFont, newItem: AppFont) : Boolean = (oldItem == newItem)
}
