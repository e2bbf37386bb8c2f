/*
 * Dispatches a callback by kind across eight jobs: listing an owner's categories that have images,
 * newest first; rebuilding the notes list with date headers; counting how many contacts fall in
 * each selected group; filling the update-category dialog; launching a contact picker for a
 * full-screen image; starting a drag in a tabs list; claiming a reward; and, for any other kind,
 * rendering one element of a collection's text form. That last branch returns "(this Collection)"
 * when the element is the collection itself, which stops a collection that contains itself from
 * recursing forever. Otherwise it returns p0.toString(), which gives "null" for null. Each branch
 * casts target and p0 to its own types and keeps no state.
 */
package app.callbacks4

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.SQLiteConnection
import app.handlers.DialogCallbackDispatcher as ConfirmActionFunction
import app.analytics.AppUtils
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.data.ColumnIndexResolver
import app.data.NotesViewModel
import app.data.SortComparator
import analytics.AnalyticsEvent
import app.handlers.NegativeClickListener
import app.handlers.PositiveClickListener
import app.notes.JoltNote
import app.rewards.RewardClaimCoroutine
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.model.Rewards
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import kotlinx.coroutines.launch
import com.zenvovo.phoneapp.R

/**
 * kind selects the branch and the cast applied to target: 0 String?, 1 NotesFragment, 2
 * NotesViewModel, 3 AddCategoriesVideos, 4 FullscreenImageViewer, 5 TabsActivity, 6
 * ReferralActivity, any other kotlin.collections.AbstractCollection.
 */
class NotesAndCategoryFunction(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val finalType: String? = target as String?
            val connection = p0 as SQLiteConnection

            // A row needs a category_images value other than the empty string, which also drops
            // NULL images because a NULL comparison is never true. Its owner must equal the bound
            // value, so a null owner matches nothing.
            val statement =
                connection.prepare("SELECT * FROM categories where category_images <> '' and category_owner =?  order by datetime desc")
            try {
                val _bindType = finalType
                if (_bindType == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, _bindType)
                }
                val _cursorIndexOfAutoId = ColumnIndexResolver.getColumnIndexOrThrow(statement, "auto_id")
                val _cursorIndexOfCategoryImages = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_images")
                val _cursorIndexOfCategoryName = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_name")
                val _cursorIndexOfCategoryOwner = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_owner")
                val _cursorIndexOfCategoryType = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_type")
                val _cursorIndexOfDateTime = ColumnIndexResolver.getColumnIndexOrThrow(statement, "datetime")
                // The list is never null: when no row matches, it is returned empty.
                val _result = ArrayList<Categories>()
                // Each row becomes one Categories object, kept in the datetime-descending order of
                // the query.
                while (statement.step()) {
                    val _item: Categories
                    val _tmpAutoId: String?
                    if (statement.isNull(_cursorIndexOfAutoId)) {
                        _tmpAutoId = null
                    } else {
                        _tmpAutoId = statement.getText(_cursorIndexOfAutoId)
                    }
                    val _tmpCategoryImages: String?
                    if (statement.isNull(_cursorIndexOfCategoryImages)) {
                        _tmpCategoryImages = null
                    } else {
                        _tmpCategoryImages = statement.getText(_cursorIndexOfCategoryImages)
                    }
                    val _tmpCategoryName: String?
                    if (statement.isNull(_cursorIndexOfCategoryName)) {
                        _tmpCategoryName = null
                    } else {
                        _tmpCategoryName = statement.getText(_cursorIndexOfCategoryName)
                    }
                    val _tmpCategoryOwner: String?
                    if (statement.isNull(_cursorIndexOfCategoryOwner)) {
                        _tmpCategoryOwner = null
                    } else {
                        _tmpCategoryOwner = statement.getText(_cursorIndexOfCategoryOwner)
                    }
                    val _tmpCategoryType: String?
                    if (statement.isNull(_cursorIndexOfCategoryType)) {
                        _tmpCategoryType = null
                    } else {
                        _tmpCategoryType = statement.getText(_cursorIndexOfCategoryType)
                    }
                    val _tmpDateTime: Long
                    _tmpDateTime = statement.getLong(_cursorIndexOfDateTime)
                    _item =
                        Categories(_tmpAutoId, _tmpCategoryImages, _tmpCategoryName, _tmpCategoryOwner, _tmpCategoryType, _tmpDateTime)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closed in finally, so a failed column lookup or read still releases the
                // statement.
                statement.close()
            }
        }
        1 -> {
            val fragment = target as NotesFragment
            val list = p0 as List<Any?>?
            val adapter = fragment.getNotesAdapter()
            // A null list fails here with NullPointerException before the adapter is touched.
            val notes: List<Any?> = list!!
            val items: List<Any?> = try {
                val withHeaders = ArrayList<Any?>()
                // Starting empty forces a header before the first note. Notes dated Mon, Mon, Tue
                // give [Mon, n1, n2, Tue, n3]. Items that are not JoltNote are copied with no
                // header and leave lastHeader unchanged.
                var lastHeader = ""
                // Insert a date header whenever the formatted date of a note changes
                for (item in notes) {
                    if (item is JoltNote) {
                        val date = item.date
                        val context = fragment.requireContext()
                        val header = CallLogUtils.formatDate(context, date)
                        if (lastHeader.length == 0 || header != lastHeader) {
                            withHeaders.add(header)
                            lastHeader = header
                        }
                    }
                    withHeaders.add(item)
                }
                withHeaders
            } catch (e: Exception) {
                e.printStackTrace()
                // If building the list with headers throws, this Result.failure value is discarded
                // and the plain list is shown without headers.
                Result.failure<Any?>(e)
                notes
            }
            adapter.submitList(items)
            // Emptiness is judged on the input list, not the list with headers, so any item, note
            // or not, hides the empty state.
            val empty = notes.isEmpty()
            AppUtils.setVisible(fragment.binding.emptyState.root, empty)
            Unit
        }
        2 -> {
            val viewModel = target as NotesViewModel

            val selectedFilters = p0 as ArrayList<ContactGroup>
            // With no contacts loaded, no count changes, but the groups are still published below.
            val contacts: List<ContactInfo>? = viewModel.contacts.value

            // Count the contacts that belong to each selected group
            contacts?.forEach { contact ->
                contact.groups.forEach { group ->
                    val selectedFilter: ContactGroup? = selectedFilters.firstOrNull {
                        // Groups are matched by id, and only the first selected filter with that
                        // id is counted. With contact A in groups 1 and 2, contact B in group 1,
                        // and filters [1, 3], group 1 gains 2 and group 3 gains 0.
                        it.id == group.id
                    }

                    if (selectedFilter != null) {
                        // Counts are added to whatever value each group already holds; nothing
                        // here resets them first.
                        selectedFilter.count++
                    }
                }
            }

            // SortComparator sorts the filters into a new mutable list, which replaces the groups
            // value.
            viewModel.groups.value = selectedFilters.asSequence().sortedWith(SortComparator()).toMutableList()
            Unit
        }
        3 -> {
            val finalActivity = target as AddCategoriesVideos
            val builder = p0 as MaterialAlertDialogBuilder

            builder.setTitle(R.string.update_category_title)
            builder.setMessage(R.string.save_changes_message)
            val positiveText = finalActivity.getString(R.string.action_update)
            // The confirm action is a DialogCallbackDispatcher with kind 2. The negative action is
            // DialogActionFunction kind 3, which finishes the activity, so "not now" leaves the
            // screen without saving.
            val confirmAction = ConfirmActionFunction(finalActivity, 2)
            builder.setPositiveButton(positiveText, PositiveClickListener(confirmAction))
            val negativeText = finalActivity.getString(R.string.action_not_now)
            val closeAction = DialogActionFunction(finalActivity, 3)
            builder.setNegativeButton(negativeText, NegativeClickListener(closeAction))
            Unit
        }
        4 -> {
            val finalActivity = target as FullscreenImageViewer
            val finalFilepath = p0 as String

            // Set before the try, so the path stays on the activity even if logging or the launch
            // throws.
            finalActivity.imageUrl = finalFilepath
            try {
                AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER_FULL_CAT", 1))
                // A failed launch is caught and reported with a toast instead of propagating.
                finalActivity.contactPickerLauncher.launch(null)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showToast(finalActivity, finalActivity.getString(R.string.could_not_complete))
            }
            Unit
        }
        5 -> {
            val activity = target as TabsActivity
            val viewHolder = p0 as RecyclerView.ViewHolder
            // The drag starts through the activity's touch helper for this view holder.
            activity.touchHelper.startDrag(viewHolder)
            Unit
        }
        6 -> {
            val activity = target as ReferralActivity
            val rewards = p0 as Rewards
            AppUtils.logEvent(AnalyticsEvent("REWARD_CLAIM_NOW", 1))
            // The event is logged and loading is shown before the coroutine starts. Launching in
            // lifecycleScope ties the claim to the activity's lifecycle, so it is cancelled when
            // that lifecycle is destroyed.
            activity.showLoading()
            activity.lifecycleScope.launch(block = RewardClaimCoroutine(activity, rewards, null))
            Unit
        }
        else -> if (p0 === target as kotlin.collections.AbstractCollection<*>) "(this Collection)" else p0.toString()
    }
}
