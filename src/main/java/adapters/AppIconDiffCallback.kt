package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.AppIcon

/** Icons match by id; a row is rebound when its picture or its selection changed. */
class AppIconDiffCallback : DiffUtil.ItemCallback<AppIcon>() {
    override fun areItemsTheSame(oldItem: AppIcon, newItem: AppIcon): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AppIcon, newItem: AppIcon): Boolean = oldItem == newItem
}
