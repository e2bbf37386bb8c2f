package app.dialer.calls

import android.util.SparseBooleanArray
import app.data.NotesViewModel
import biz.obretia.ctunesdialer.fragments.RecentTabFragment

/** The recents page's shared view model, as the page's dialog actions ask for it. */
fun RecentTabFragment.getViewModel(): NotesViewModel = viewModel

/** The switched positions of a selection, as (position, selected) entries in position order. */
val SparseBooleanArray.entries: List<Map.Entry<Int, Boolean>>
    get() = (0 until size()).map { java.util.AbstractMap.SimpleImmutableEntry(keyAt(it), valueAt(it)) }
