package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** The direct children of [viewGroup], in layout order (core-ktx's `ViewGroup.children`). */
class ViewGroupChildren(private val viewGroup: ViewGroup) : Sequence<View> {
    override fun iterator(): Iterator<View> = viewGroup.children.iterator()
}
