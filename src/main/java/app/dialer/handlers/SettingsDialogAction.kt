/*
 * Serves as a one-argument callback for several screens, with kind choosing what to do with p.
 * Kind 0 takes a call-history list and either builds a new adapter with swipe handling or diffs
 * the list into the existing adapter. Kind 1 fills a builder with the profile options, and kind 2
 * hands the builder to JoltSettingsFragment.configureRestartDialog. Any other kind saves the
 * category name into the call-screen config. Kinds 0 and 1 and the default return Unit.
 */
package app.dialer.handlers

import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import callhistory.CallHistoryAdapter
import callhistory.CallHistoryDiffCallback
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import pickers.ChoiceListener
import recycler.SwipeCallback
import app.config.CallScreenConfigFactory
import app.analytics.AppUtils
import java.util.ArrayList

class SettingsDialogAction(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as CallHistory
                val items = p as ArrayList<*>?

                val current = activity.presenter
                // current is read once before anything changes, and both the adapter branch and
                // the decoration setup below test this same value.
                if (current == null) {
                    val adapter = if (items != null) {
                        // Building the adapter needs activity.call to have a non-null name and
                        // photoUri; a null in either throws.
                        CallHistoryAdapter(
                            ArrayList(items.toList()),
                            activity,
                            activity,
                            activity.call?.name!!,
                            activity.call?.photoUri!!
                        )
                    } else {
                        null
                    }
                    adapter!!
                    activity.presenter = adapter
                    activity.binding.recyclerView.adapter = adapter
                } else {
                    // Later lists pass through the same toList() step as the first one, so the
                    // diff compares items built the same way.
                    val list = ArrayList(items!!.toList())
                    // The diff is computed against the adapter's current items before they are
                    // replaced, and then the updates are dispatched.
                    val diffResult = DiffUtil.calculateDiff(
                        CallHistoryDiffCallback(current, list)
                    )
                    current.items = list
                    diffResult.dispatchUpdatesTo(current)
                }

                if (current == null) {
                    // Drop existing decorations before attaching a fresh one
                    while (activity.binding.recyclerView.itemDecorationCount > 0) {
                        activity.binding.recyclerView.removeItemDecorationAt(0)
                    }

                    // A SwipeCallback is made only when a new adapter is built, and stays
                    // attached for later updates of that adapter.
                    val callback = SwipeCallback(activity.presenter)
                    activity.binding.recyclerView.addItemDecoration(callback)
                    // The same callback is also wrapped in ItemTouchListener and registered as a
                    // data observer on the adapter.
                    activity.presenter?.registerAdapterDataObserver(ItemTouchListener(callback))
                }
                return Unit
            }

            1 -> {
                val activity = target as EditProfileActivity
                val builder = p as MaterialAlertDialogBuilder

                builder.setCancelable(true)
                // activity.options must be set before this runs; ChoiceListener receives the item
                // the user picks.
                val options = activity.options!!
                builder.setItems(options.toTypedArray(), ChoiceListener(activity))
                return Unit
            }

            2 -> {
                // Unlike the other branches, this one returns whatever configureRestartDialog
                // returns.
                return JoltSettingsFragment.configureRestartDialog(target as JoltSettingsFragment, p as MaterialAlertDialogBuilder)
            }

            else -> {
                val activity = target as AddCategories

                val cat = activity.getCategoryName()
                // An empty category name saves nothing and leaves the screen open.
                if (cat.length > 0) {
                    val sharedManager = CallScreenConfigFactory
                    // current() supplies the config, its typeCategory is overwritten, and save
                    // stores it again.
                    val screenConfig = sharedManager.current().apply {
                        typeCategory = activity.getCategoryName()
                    }
                    sharedManager.save(screenConfig)
                    AppUtils.toast(activity, activity.getString(R.string.applied_to_incoming))
                    // The screen closes only after the toast confirms that the category was
                    // applied.
                    activity.finish()
                }
                return Unit
            }
        }
    }
}
