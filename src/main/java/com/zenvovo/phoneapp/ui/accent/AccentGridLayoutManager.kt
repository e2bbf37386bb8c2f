/*
 * Grid layout manager that sets its column count from the RecyclerView's width, fitting as many
 * 64dp columns as the padded width allows and never fewer than one. The span count is recomputed
 * only when the size differs from the previous layout pass.
 */
package com.zenvovo.phoneapp.ui.accent

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AccentGridLayoutManager(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : GridLayoutManager(context, attrs, defStyle, defStyleRes) {

    val columnWidth: Int

    init {
        // Set minimum column width in dp
        val minColumnWidthDp = 64f
        // Converted to pixels once, at construction; at a density of 2.0 this gives 128px.
        columnWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            minColumnWidthDp,
            context.resources.displayMetrics
        ).toInt()
    }

    var lastWidth = -1
    var lastHeight = -1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val width = this.width
        val height = this.height

        // A zero width or height means the view is not measured yet, but that size is still
        // recorded below, so the next real size counts as a change.
        if (width > 0 && height > 0 && (lastWidth != width || lastHeight != height)) {
            // Calculate number of columns dynamically
            val availableWidth = width - paddingRight - paddingLeft
            // Integer division drops the remainder: a width of 1080px with 32px padding on each
            // side gives 1016 / 128 = 7 columns, and a width below one column still gives 1.
            val newSpanCount = Math.max(1, availableWidth / columnWidth)
            spanCount = newSpanCount
        }
        lastWidth = this.width
        lastHeight = this.height

        super.onLayoutChildren(recycler, state)
    }
}
