/*
 * Yields the view itself, then, for a ViewGroup, everything TreeSequence produces from its
 * children with ViewGroupWrapper.
 */
package app.ui

import android.view.View
import android.view.ViewGroup

class AllViewsSequence(private val view: View) : Sequence<View> {
    override fun iterator(): Iterator<View> = sequence {
        yield(view)

        if (view is ViewGroup) {
            return@sequence yieldAll(TreeSequence(ViewGroupChildren(view), ViewGroupWrapper))
        } else {
            return@sequence
        }
    }.iterator()
}
