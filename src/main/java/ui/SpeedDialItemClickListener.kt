package ui

import android.view.View
import adapters.SpeedDialAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Row click of the speed-dial list (kind 2): hands the row's SpeedDial, read at click time from the
 * holder's position, to the adapter's onDialClick.
 */
class SpeedDialItemClickListener(
    private val kind: Int,
    private val adapter: SpeedDialAdapter,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        adapter.onDialClick(adapter.currentList[position])
    }
}
