/*
 * Acts as a single-argument function that runs one of several callbacks, picked by kind, and casts
 * both target and the argument p1 to the types that kind expects. Kinds 0 to 4 return from inside
 * the when. Any other kind falls through to the NotesActivity path after it. Every path returns
 * Unit except kind 2, which returns whatever onRestartDialogDismiss gives back, so callers get a
 * non-null Any either way.
 */
package app.ui.listeners

import android.content.DialogInterface
import app.background.callbacks.BackgroundAddAction
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import coroutines.CoroutineLauncher
import app.ui.binding.RootBinding
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import app.utils.ActivityUtils
import app.data.NotesViewModel
import app.dialer.calls.BackgroundLambda
import app.playback.AddBackgroundSheet
import app.playback.CategoryOptionSheet
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.analytics.AppUtils
import androidx.lifecycle.viewModelScope

/** Handles one of several single-argument callbacks, chosen by [kind], for the given [target]. */
class DialogCallbackDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            // Kind 0 reads p1 as a bottom inset and keeps the root view's other three paddings;
            // for example, paddings (16, 8, 16, 0) with p1 = 48 become (16, 8, 16, 48). A null p1
            // throws at bottom!!.
            0 -> return (target as RootBinding).let { root ->
                val bottom = p1 as Int?
                val view = root.root
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom!!)
                Unit
            }
            // Kind 1 only fills in the AlertDialogBuilder passed as p1 with the clear-logs texts
            // and buttons; it does not create or show the dialog.
            1 -> return (target as RecentTabFragment).let { fragment ->
                (p1 as AlertDialogBuilder).let { dialog ->
                    dialog.setTitle(fragment.getString(R.string.confirm_clear_logs))
                    // The message is written straight into the builder's params, while the title
                    // goes through setTitle.
                    dialog.params.message = fragment.getString(R.string.clear_logs_description)
                    // Pressing the confirm button runs BackgroundLambda(fragment, 0), wrapped as a
                    // click listener by FunctionClickListener.
                    dialog.setPositiveButton(
                        fragment.getString(R.string.clear_logs_confirm),
                        FunctionClickListener(BackgroundLambda(fragment, 0))
                    )
                    val cancel = fragment.getString(R.string.cancel_action)
                    // The cancel label is fetched once and used twice: as an argument to
                    // AppCallbacks.create and as the negative button's text.
                    DialogHelper.addNegativeButton(AppCallbacks.create(cancel, "getString(...)", 0), dialog, cancel)
                    Unit
                }
            }
            2 -> return (target as ConfigurationFragment).onRestartDialogDismiss(p1 as DialogInterface)
            // Kind 3 opens one of two sheets for the tapped Categories item: category_type
            // "CAT_ADD" opens the add sheet, and every other type opens the category options
            // sheet.
            3 -> return (target as Backgrounds).let { activity ->
                (p1 as Categories).let { selected ->
                    if (selected.category_type == "CAT_ADD") {
                        val action = BackgroundAddAction(activity)
                        AddBackgroundSheet().apply {
                            callback = action
                        }.show(activity.supportFragmentManager, "add_bs")
                    } else {
                        // The choice is stored on the activity before the sheet opens, and the
                        // activity itself is set as that sheet's callback.
                        activity.selectedCategory = selected
                        CategoryOptionSheet().apply {
                            callback = activity
                        }.show(activity.supportFragmentManager, "category_options")
                    }
                    Unit
                }
            }
            // Kind 4 uses p1 only as a cast check. It logs "CONTACT_AVT_UPDATED" and then closes
            // the activity through ActivityUtils.finishActivity with null and 3.
            4 -> return (target as ContactAvatarActivity).let { activity ->
                (p1 as DialogInterface).let {
                    AppUtils.sendEvent(AnalyticsEvent("CONTACT_AVT_UPDATED", 1))
                    ActivityUtils.finishActivity(activity, null, 3)
                    Unit
                }
            }
        }
        // Every kind other than 0 to 4 ends up here and treats target as NotesActivity and p1 as a
        // DialogInterface.
        return (target as NotesActivity).let { activity ->
            (p1 as DialogInterface).let {
                (activity.viewModel.value as NotesViewModel).run {
                    // The note is read into a local before the launch, so the coroutine saves the
                    // value held at this moment rather than whatever activity.note holds when the
                    // coroutine runs.
                    val notes = activity.note
                    CoroutineLauncher.launch(this.viewModelScope) { saveNote(notes) }
                }
                // The activity finishes right after the save is launched, without waiting for it;
                // the save runs in the view model's viewModelScope.
                activity.finish()
                Unit
            }
        }
    }
}
