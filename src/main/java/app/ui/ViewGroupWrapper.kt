package app.ui

import android.view.View
import android.view.ViewGroup

/**
 * Wraps a [ViewGroup] as a [ViewGroupChildren]; any other view maps to null.
 */
object ViewGroupWrapper : (View) -> ViewGroupChildren? {
    override fun invoke(view: View): ViewGroupChildren? {
        // The as? cast gives null for non-group views, so a tree walk stops at leaves.
        return (view as? ViewGroup)?.run {
            ViewGroupChildren(this)
        }
    }
}
