// Stand-in for reddit's indicator-fast-scroll FastScrollerView (com.reddit:indicator-fast-scroll, not served on the registry here): a column of letter indicators beside a list; tapping one scrolls the list to the first item with that letter.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class FastScrollerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var getItemIndicator: ((Int) -> String?)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /** Binds the list whose items give the letters: [getItemIndicator] returns an item's letter. */
    fun setupWithRecyclerView(recyclerView: RecyclerView, getItemIndicator: (Int) -> String?) {
        this.recyclerView = recyclerView
        this.getItemIndicator = getItemIndicator
        updateItemIndicators()
    }

    /** Rebuilds the letters from the list's current items (first position of each letter). */
    fun updateItemIndicators() {
        removeAllViews()
        val list = recyclerView ?: return
        val indicator = getItemIndicator ?: return
        val count = list.adapter?.itemCount ?: 0
        val firstPositions = LinkedHashMap<String, Int>()
        for (position in 0 until count) {
            val letter = indicator(position) ?: continue
            if (letter !in firstPositions) firstPositions[letter] = position
        }
        for ((letter, position) in firstPositions) {
            addView(TextView(context).apply {
                text = letter
                gravity = Gravity.CENTER
                setOnClickListener {
                    (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                        ?: list.scrollToPosition(position)
                }
            })
        }
    }
}
