/*
 * A RecyclerView for list dialogs that draws two MaterialDividers in its overlay, one under the
 * top padding and one at the bottom edge, above the scrolling content. Field initializers run in
 * declaration order before init, so topPadding is already resolved when init applies it and adds
 * the dividers. Each onMeasure sizes both dividers after the list and each onLayout places them.
 * onScrolled then shows or hides each divider depending on whether the first or last item is fully
 * on screen.
 */
package com.zenvovo.phoneapp.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDivider
import com.zenvovo.phoneapp.R
import app.analytics.AppUtils

class DialogRecyclerView(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet, 0) {
    val topDivider = MaterialDivider(context, null)
    val bottomDivider = MaterialDivider(context, null)
    /**
     * If the dimension cannot be read, the padding falls back to 0, so the list gets no extra top
     * padding and the top divider sits at y = 0.
     */
    val topPadding = try {
        context.resources.getDimensionPixelSize(R.dimen.list_dialog_preferred_padding)
    } catch (e: Exception) {
        AppUtils.logError("dimen".plus(" load failed"))
        e.printStackTrace()
        0
    }

    init {
        // Only the top padding is replaced; left, right and bottom keep the values from XML or
        // style.
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
        overScrollMode = OVER_SCROLL_NEVER
        // Views in a ViewGroupOverlay are drawn but never measured or laid out by the parent,
        // which is why onMeasure and onLayout size and place them by hand.
        overlay.apply {
            add(topDivider)
            add(bottomDivider)
        }
    }

    // Hides each divider once the first or last item of the list is fully visible
    override fun onScrolled(dx: Int, dy: Int) {
        (layoutManager as LinearLayoutManager).let {
            val firstVisibleItem = it.findFirstCompletelyVisibleItemPosition()
            // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, and
            // -1 also satisfies < 1. For example, position 0 fully shown hides the divider, while
            // position 3 shows it.
            topDivider.visibility = if (firstVisibleItem < 1) View.INVISIBLE else View.VISIBLE

            val lastVisibleItem = it.findLastCompletelyVisibleItemPosition()
            // An empty list gives itemCount - 1 = -1, which matches the -1 returned when no item
            // is found, so the bottom divider is hidden. The cast above requires a
            // LinearLayoutManager and throws with any other layout manager.
            bottomDivider.visibility =
                if (lastVisibleItem == it.itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val topTop = topPadding
        // The top divider starts at the padding offset, so it lines up with where the list content
        // begins.
        val topBottom = topTop + topDivider.measuredHeight
        topDivider.layout(0, topTop, right - left, topBottom)
        // The bottom divider sits flush with the view's bottom edge and ignores bottom padding.
        // For example, a height of 400 and a 1 px divider gives a top of 399.
        val bottomTop = measuredHeight - bottomDivider.measuredHeight
        bottomDivider.layout(0, bottomTop, right - left, bottom - top)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The list is measured first and the dividers afterwards, so the list's own measurement
        // does not depend on them.
        super.onMeasure(widthSpec, heightSpec)
        measureDivider(topDivider)
        measureDivider(bottomDivider)
    }

    /**
     * The parent specs are built from the current width and height, which are the sizes from the
     * last layout pass, and not from the measured dimensions just computed.
     */
    fun measureDivider(divider: MaterialDivider) {
        val widthSpec =
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSpec =
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        // getChildMeasureSpec resolves the divider's layout params against the EXACTLY parent
        // spec: MATCH_PARENT takes the full size and a fixed value keeps that value.
        divider.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, 0, divider.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, 0, divider.layoutParams.height)
        )
    }
}
