package app.handlers

import androidx.lifecycle.MutableLiveData
import app.data.NotesViewModel
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import models.CallItem

// The recents state the home screen's options menu ([ViewClickDispatcher] kind 0) reads.

/** The recents page's view model (the one the home screen shares with its pages). */
val DialerActivityv2.callLogViewModel: NotesViewModel
    get() = getRecentsViewModel()

/** Whether the recents page is in selection mode (its selection toolbar is shown). */
val NotesViewModel.isSelectionMode: MutableLiveData<Boolean>
    get() = visible

/** The calls the recents page shows. */
val NotesViewModel.calls: MutableLiveData<List<CallItem>>
    get() = recentCalls
