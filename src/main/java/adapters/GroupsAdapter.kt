package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactGroup
import app.ui.callbacks2.ContactSectionBuilder
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.google.android.material.color.MaterialColors
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/**
 * The groups page's list: one row per contact group (title and member count). A tap on a row opens
 * the group's page; its menu button opens the group menu (rename, send SMS, delete) over the row
 * when the list sits in a GroupsFragment; [onUnsubscribeClick] gets a group whose row asks to
 * leave it.
 */
class GroupsAdapter(
    val onUnsubscribeClick: (ContactGroup) -> Unit = {},
) : ListAdapter<ContactGroup, GroupsAdapter.GroupHolder>(GroupDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val holder = GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group, parent, false))
        holder.itemView.setOnClickListener { openGroup(holder) }
        holder.more.setOnClickListener { showMenu(holder) }
        return holder
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = getItem(position)
        holder.title.text = group.title
        holder.count.text = holder.itemView.resources.getQuantityString(R.plurals.group_members, group.contactsCount, group.contactsCount)
    }

    /** Opens the group's page (the home graph's groupDetailFragment, its "group" argument). */
    private fun openGroup(holder: GroupHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        holder.itemView.findNavController().navigate(R.id.groupDetailFragment, bundleOf("group" to getItem(position)))
    }

    private fun showMenu(holder: GroupHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val group = getItem(position)
        val fragment = try {
            FragmentManager.findFragment<Fragment>(holder.itemView) as? GroupsFragment
        } catch (e: IllegalStateException) {
            null
        } ?: return
        val activity = fragment.activity ?: return
        val labelColor = MaterialColors.getColor(activity, android.R.attr.textColorPrimary, ContextCompat.getColor(activity, android.R.color.black))
        val iconColor = ContextCompat.getColor(activity, R.color.colorAccent)
        popupMenu(ContactSectionBuilder(fragment, activity, iconColor, labelColor, group)).show(activity, holder.more)
    }

    /** A group row (item_group.xml). */
    class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.group_title)
        val count: TextView = view.findViewById(R.id.group_count)
        val more: ImageView = view.findViewById(R.id.group_more)
    }

    private class GroupDiff : DiffUtil.ItemCallback<ContactGroup>() {
        override fun areItemsTheSame(oldItem: ContactGroup, newItem: ContactGroup) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ContactGroup, newItem: ContactGroup) = oldItem == newItem
    }
}
