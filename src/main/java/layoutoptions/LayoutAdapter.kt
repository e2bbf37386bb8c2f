/*
 * Shows LayoutOption rows, diffed by key. A tap on a row or on its radio goes through select,
 * which updates selectedLayout, commits it to preferences, logs it, rebinds the rows and asks the
 * activity for a preview. The checked state lives in the adapter, not in the items.
 */
package layoutoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import binding.AnsweringStyleItemBinding
import com.zenvovo.phoneapp.ui.activities.layout.LayoutActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The call-screen layouts as a grid of choices; [selectedLayout] is drawn checked. A tap stores
 * the layout under CALL_LAYOUT (where the call screen reads it) and shows its preview.
 */
class LayoutAdapter : ListAdapter<LayoutOption, LayoutAdapter.LayoutViewHolder>(Diff) {

    /**
     * Setting this directly redraws nothing; only select rebinds the rows.
     */
    var selectedLayout: String = JoltPreference.DEFAULT_CALL_LAYOUT

    class LayoutViewHolder(val binding: AnsweringStyleItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder {
        val holder = LayoutViewHolder(AnsweringStyleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        /**
         * The position is read at tap time because holders are reused. While it is NO_POSITION
         * (item removed or layout pending), the tap is ignored.
         */
        val pick = {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) select(parent, getItem(position).key)
        }
        holder.itemView.setOnClickListener { pick() }
        holder.binding.radio.setOnClickListener { pick() }
        return holder
    }

    private fun select(parent: ViewGroup, key: String) {
        // Tapping the layout already chosen does nothing: no write, no event, no redraw.
        if (key == selectedLayout) return
        selectedLayout = key
        // If the context is not a LayoutActivity, the choice is still kept here and logged, but it
        // is neither stored nor previewed.
        val activity = parent.context as? LayoutActivity
        activity?.prefs?.inner?.edit()?.putString(JoltPreference.KEY_CALL_LAYOUT, key)?.commit()
        AppUtils.logEvent(AnalyticsEvent("LAYOUT_$key", 1))
        // Every row is rebound because the previously checked row's position isn't tracked, and
        // the diff can't see the selection.
        notifyItemRangeChanged(0, itemCount)
        activity?.showLayoutPreview(key)
    }

    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        val option = getItem(position)
        with(holder.binding) {
            title.text = option.title
            // For example, info "HD" with an empty badge gives "HD". Both empty gives "", and the
            // info view is hidden.
            val note = listOf(option.info, option.badge).filter { it.isNotEmpty() }.joinToString(" · ")
            info.text = note
            AppUtils.showIf(info, note.isNotEmpty())
            radio.isChecked = option.key == selectedLayout
        }
    }

    private object Diff : DiffUtil.ItemCallback<LayoutOption>() {
        override fun areItemsTheSame(oldItem: LayoutOption, newItem: LayoutOption) = oldItem.key == newItem.key
        override fun areContentsTheSame(oldItem: LayoutOption, newItem: LayoutOption) = oldItem == newItem
    }
}
