package app.dialer.handlers

import androidx.recyclerview.widget.RecyclerView
import app.data.NotesViewModel
import callhistory.CallHistoryAdapter
import databinding.CallHistoryBinding

// Names the history dispatchers use for members that stand in the tree under other names.

/** The page's view model itself (the pages hold it through a lazy delegate). */
internal val NotesViewModel.value: NotesViewModel
    get() = this

/** The history list ([CallHistoryBinding.list]). */
internal val CallHistoryBinding.listView: RecyclerView
    get() = list

/** The history list ([CallHistoryBinding.list]). */
internal val CallHistoryBinding.recyclerView: RecyclerView
    get() = list

/** The rows the adapter shows ([CallHistoryAdapter.items]). */
internal val CallHistoryAdapter.list: ArrayList<Any?>
    get() = items

/** The adapter to notify of row changes: the presenter is the adapter itself. */
internal val CallHistoryAdapter.adapter: CallHistoryAdapter
    get() = this
