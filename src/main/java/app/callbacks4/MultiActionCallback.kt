/*
 * Selects one of seven unrelated actions by kind; it keeps only the receiver and takes the varying
 * input as the call argument. Kind 0 runs a categories query on the given SQLite connection and
 * returns the resulting list. Every other kind acts on a screen and returns Unit: finishing the
 * dialer with its affinity, deleting selected notes, padding the incoming call view, showing
 * assignable contacts, showing the current call status, or resetting tabs. The receiver type must
 * match the kind, or the cast throws.
 */
package app.callbacks4

import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.analytics.logMessage
import app.analytics.setVisible
import app.analytics.trackEvent
import app.background.callbacks.AssignContactsBackgroundTask
import app.data.NotesDeleteCoroutine
import analytics.AnalyticsEvent
import app.incall2.IncomingCallFragment
import app.analytics.dpToPx
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlinx.coroutines.launch
import java.util.Timer

class MultiActionCallback(
    val receiver: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val id = receiver as String?
                val _connection = p1 as SQLiteConnection
                // Only rows whose category_images equals '' and whose owner equals the bound id
                // match. Binding null never matches, since a comparison with NULL is never true in
                // SQL, so a null id returns an empty list.
                val _stmt =
                    _connection.prepare("SELECT * FROM categories where category_images = '' and category_owner =?")
                try {
                    val _result = mutableListOf<Categories>()
                    if (id == null) {
                        _stmt.bindNull(1)
                    } else {
                        _stmt.bindText(1, id)
                    }
                    // Column positions are looked up by name once, before stepping.
                    // getColumnIndexOrThrow throws if a column is absent from the result.
                    val _columnIndexOfAutoId = getColumnIndexOrThrow(_stmt, "auto_id")
                    val _columnIndexOfCategoryImages =
                        getColumnIndexOrThrow(_stmt, "category_images")
                    val _columnIndexOfCategoryName = getColumnIndexOrThrow(_stmt, "category_name")
                    val _columnIndexOfCategoryOwner =
                        getColumnIndexOrThrow(_stmt, "category_owner")
                    val _columnIndexOfCategoryType = getColumnIndexOrThrow(_stmt, "category_type")
                    val _columnIndexOfDatetime = getColumnIndexOrThrow(_stmt, "datetime")
                    // Each step moves to the next row. The text columns are null-checked one by
                    // one, while datetime is read straight as a Long.
                    while (_stmt.step()) {
                        val _item: Categories
                        val _tmpAutoId: String?
                        if (_stmt.isNull(_columnIndexOfAutoId)) {
                            _tmpAutoId = null
                        } else {
                            _tmpAutoId = _stmt.getText(_columnIndexOfAutoId)
                        }
                        val _tmpCategoryImages: String?
                        if (_stmt.isNull(_columnIndexOfCategoryImages)) {
                            _tmpCategoryImages = null
                        } else {
                            _tmpCategoryImages = _stmt.getText(_columnIndexOfCategoryImages)
                        }
                        val _tmpCategoryName: String?
                        if (_stmt.isNull(_columnIndexOfCategoryName)) {
                            _tmpCategoryName = null
                        } else {
                            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
                        }
                        val _tmpCategoryOwner: String?
                        if (_stmt.isNull(_columnIndexOfCategoryOwner)) {
                            _tmpCategoryOwner = null
                        } else {
                            _tmpCategoryOwner = _stmt.getText(_columnIndexOfCategoryOwner)
                        }
                        val _tmpCategoryType: String?
                        if (_stmt.isNull(_columnIndexOfCategoryType)) {
                            _tmpCategoryType = null
                        } else {
                            _tmpCategoryType = _stmt.getText(_columnIndexOfCategoryType)
                        }
                        val _tmpDatetime: Long
                        _tmpDatetime = _stmt.getLong(_columnIndexOfDatetime)
                        _item =
                            Categories(
                                _tmpAutoId,
                                _tmpCategoryImages,
                                _tmpCategoryName,
                                _tmpCategoryOwner,
                                _tmpCategoryType,
                                _tmpDatetime,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // Closing in finally releases the statement even when binding, a lookup or a
                    // read throws, before the exception propagates.
                    _stmt.close()
                }
            }

            1 -> {
                val activity = receiver as DialerActivityv2
                // finishAffinity finishes this activity and the activities below it in the current
                // task that share its affinity.
                activity.finishAffinity()
                Unit
            }

            2 -> {
                val fragment = receiver as NotesFragment
                val viewModel = fragment.viewModel
                val adapter = fragment.notesAdapter
                // selectedPositions maps adapter positions to a flag, and only entries with a true
                // flag are turned into items. For {0=true, 3=false, 5=true} the list holds
                // items[0] and items[5].
                val selectedItems =
                    adapter.selectedPositions.entries
                        .filter { it.value }
                        .map { adapter.source.items[it.key] }
                viewModel.viewModelScope.launch(block = NotesDeleteCoroutine(viewModel, selectedItems, null))
                // launch returns at once, so loading is cleared before the delete coroutine has
                // finished.
                fragment.viewModel.loading.value = false
                Unit
            }

            3 -> {
                val fragment = receiver as IncomingCallFragment
                val nBottom = p1 as Int
                val root = fragment.binding?.rootView
                if (root != null) {
                    // Left, top and right padding are kept, and the bottom becomes 15 dp plus the
                    // inset. If dpToPx gives 45 for 15 dp and nBottom is 48, the bottom padding is
                    // 93 px. With no binding nothing changes.
                    root.setPadding(
                        root.paddingLeft,
                        root.paddingTop,
                        root.paddingRight,
                        dpToPx(15, fragment.requireContext()) + nBottom,
                    )
                }
                Unit
            }

            4 -> {
                val activity = receiver as AssignContactsBackground
                val items = p1 as List<Nothing>
                activity.contactAdapter.submitList(items)
                // An empty list hides the list and shows the empty state; any item reverses both.
                val listVisibility = if (items.isEmpty()) false else true
                val emptyVisibility = if (items.isEmpty()) true else false
                activity.binding.apply {
                    list.setVisible(listVisibility)
                    with(emptyState) { root.setVisible(emptyVisibility) }
                }
                activity.refreshState()
                // Cancelling the old Timer discards its pending task, so each call restarts the
                // 2000 ms delay. Calls at 0 ms and 1500 ms give one run of
                // AssignContactsBackgroundTask, at 3500 ms.
                activity.timer?.cancel()
                activity.timer = null
                activity.timer =
                    Timer().apply {
                        schedule(AssignContactsBackgroundTask(activity), 2000L)
                    }
                Unit
            }

            5 -> {
                val activity = receiver as CallStatusIntro
                val currentStatus = p1 as CallStatus?
                activity.currentStatus = currentStatus
                logMessage("Current Call Status : $currentStatus")
                // A null status shows the emoji and text of a fixed placeholder CallStatus in both
                // views.
                if (currentStatus == null) {
                    activity.binding.apply {
                        emojiView.text = CallStatus("\u26a1", "Click 'Update Status'").emoji
                        statusView.text = CallStatus("\u26a1", "Click 'Update Status'").status
                    }
                } else {
                    activity.binding.apply {
                        emojiView.text = currentStatus.emoji
                        statusView.text = currentStatus.status
                    }
                }
                // lastStatus is set only after the views are updated, and to the same value as
                // currentStatus.
                activity.lastStatus = currentStatus
                Unit
            }

            else -> {
                val activity = receiver as TabsActivity
                val preference = activity.preference
                // Default tabs are set and saved before activity.tabs is refilled from
                // preference.getTabs(), so the refill happens after the reset is stored.
                preference.setTabs(JoltPreference.defaultTabs())
                preference.saveTabs(preference.tabList)
                val inner = preference.inner
                val editor = inner.edit()
                // The current tabStyle value is written under TAB_STYLE along with the reset tabs.
                editor.putInt("TAB_STYLE", preference.tabStyle)
                editor.commit()
                editor.apply()
                // The list is cleared and refilled in place, so any holder of the activity.tabs
                // reference sees the new contents.
                activity.tabs.clear()
                activity.tabs.addAll(activity.preference.getTabs())
                activity.updateTabsAdapter()
                activity.tabAdapter.refresh()
                activity.updateMenu()
                activity.populateSettings()
                // After the screen is rebuilt, the change is broadcast, a TABS_RESET event is
                // tracked and an interstitial is shown.
                activity.broadcastTabsUpdated()
                trackEvent(AnalyticsEvent("TABS_RESET", 1))
                activity.showInterstitial("FS_AD_PERSONALIZE_SCREEN")
                Unit
            }
        }
}
