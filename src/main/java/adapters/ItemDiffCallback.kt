/*
 * Matches JoltPackageItem entries by id for DiffUtil, and treats an item as changed whenever
 * equals reports a difference.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import models.JoltPackageItem

class ItemDiffCallback : DiffUtil.ItemCallback<JoltPackageItem>() {

	override fun areItemsTheSame(oldItem: JoltPackageItem, newItem: JoltPackageItem): Boolean {
		return (oldItem.id == newItem.id)
	}

	override fun areContentsTheSame(oldItem: JoltPackageItem, newItem: JoltPackageItem): Boolean {
		return (oldItem == newItem)
	}
}
