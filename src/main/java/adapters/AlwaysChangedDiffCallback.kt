/*
 * Makes DiffUtil treat every old and new SettingItem as a different item, so each list update
 * rebinds every row.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import settings.SettingItem

class AlwaysChangedDiffCallback : DiffUtil.ItemCallback<SettingItem>() {

	override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem) = false

	override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem) = false
}
