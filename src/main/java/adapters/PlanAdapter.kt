package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R
import components.PlanItem
import components.PlanType

/**
 * The paid fix plans of the support screen: one card per plan with its title, description and a
 * button that hands the plan to [onPlanClick] (which starts its purchase).
 */
class PlanAdapter(private val onPlanClick: (PlanItem) -> Unit) :
    ListAdapter<PlanItem, PlanAdapter.PlanViewHolder>(PlanDiffCallback()) {

    class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.plan_title)
        val subText: TextView = view.findViewById(R.id.plan_sub_text)
        val button: MaterialButton = view.findViewById(R.id.plan_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder =
        PlanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_support_plan, parent, false))

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.setText(item.title)
        holder.subText.setText(item.subText)
        holder.button.setText(if (item.type == PlanType.AUTO) R.string.plan_fix_for_me else R.string.plan_guide_me)
        holder.button.setOnClickListener { onPlanClick(item) }
        holder.itemView.setOnClickListener { onPlanClick(item) }
    }

    /** Plans match by their product; equal plans need no rebinding. */
    class PlanDiffCallback : DiffUtil.ItemCallback<PlanItem>() {
        override fun areItemsTheSame(oldItem: PlanItem, newItem: PlanItem): Boolean =
            oldItem.subscriptionId == newItem.subscriptionId

        override fun areContentsTheSame(oldItem: PlanItem, newItem: PlanItem): Boolean = oldItem == newItem
    }
}
