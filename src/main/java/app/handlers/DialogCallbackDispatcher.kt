/*
 * Runs one of six dialog-related actions picked by kind, casting owner to the screen that kind
 * expects. For kinds 1, 3 and 4 it also casts the argument to a MaterialAlertDialogBuilder and
 * fills it in. Kinds 0 and 2 act directly and ignore the argument: they unblock a contact's
 * numbers or save a chosen category to the call screen config. The builder kinds pass confirmation
 * on to MultiActionCallback or ContextDialogCallback with the clicked dialog, and the else branch
 * refreshes a fast scroller's indicators.
 */
package app.handlers

import app.analytics.AppUtils
import app.backup.FeatureFlags
import calls.CallLogUtils
import app.callbacks4.ContextDialogCallback
import app.callbacks4.MultiActionCallback
import app.config.CallScreenConfigFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import com.reddit.indicatorfastscroll.FastScrollerView
import com.zenvovo.phoneapp.R

class DialogCallbackDispatcher(
    val owner: Any,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {

            0 ->
                // takes the contact's numbers off the blocked list
                (owner as ContactDetailActivity).apply {
                    // A null contact or null data items leave numbers null, so nothing is removed
                    // and neither the toast nor the row refresh runs. Empty numbers inside the
                    // list are skipped, but they still count toward the non-empty check below.
                    val numbers = contact?.dataItems?.map { it.number }
                    numbers?.forEach { n ->
                        if (n.isNotEmpty()) CallLogUtils.removeNumber(this, n)
                    }
                    if (!numbers.isNullOrEmpty()) {
                        AppUtils.showToast(this, getString(R.string.numbers_unblocked))
                        populateActionRows()
                    }
                }

            1 ->
                // confirm callback for deleteAllNotes
                (owner as NotesFragment).let { f ->
                    (arg as AlertDialogBuilder).apply {
                        setTitle(context.getString(R.string.delete_notes_title))
                        // The count comes from notesAdapter.itemCount() when the builder is
                        // filled, not when the user confirms.
                        setMessage(context.getString(R.string.delete_picked_notes_message, f.notesAdapter.itemCount()))
                        val onDelete = MultiActionCallback(f, 2)
                        setPositiveButton(f.getString(R.string.action_delete)) { dialog, _ -> onDelete.invoke(dialog) }
                        setNegativeButton(f.getString(R.string.action_later)) { _, _ -> }
                    }
                }

            2 ->
                // applies the selected category to the call screen config
                (owner as AddCategoriesVideos).apply {
                    // An empty category name does nothing and leaves the activity open. Otherwise
                    // the current config is updated, saved with the flags false, true, true,
                    // confirmed by a toast, and the activity finishes.
                    if (categoryName.isNotEmpty()) {
                        val cfg = CallScreenConfigFactory.currentConfig()
                        cfg.setTypeCategory(categoryName)
                        CallScreenConfigFactory.saveConfig(cfg, false, true, true)
                        AppUtils.showToast(this, getString(R.string.call_screen_saved))
                        finish()
                    }
                }

            3 ->
                // dialog content for TabsActivity
                (owner as TabsActivity).let { a ->
                    (arg as AlertDialogBuilder).apply {
                        setTitle(R.string.reset_tabs_title)
                        setMessage(a.getString(R.string.reset_tabs_message))
                        val onConfirm = MultiActionCallback(a, 6)
                        setPositiveButton(a.getString(R.string.action_reset)) { dialog, _ -> onConfirm.invoke(dialog) }
                        setNegativeButton(a.getString(R.string.action_cancel)) { _, _ -> }
                        setCancelable(true)
                    }
                }

            4 -> (arg as AlertDialogBuilder).apply {
                // dialog content for ReferralActivity
                val a = owner as ReferralActivity
                setTitle("\uD83D\uDE80 \uD83D\uDD25 \uD83D\uDE0E")
                setMessage(
                    a.getString(R.string.referral_invite_message) +
                            "\n\n" +
                            a.getString(R.string.referral_code_format, FeatureFlags.referralCode())
                )
                val onConfirm = ContextDialogCallback(a, 4)
                setPositiveButton(a.getString(R.string.action_continue)) { dialog, _ -> onConfirm.invoke(dialog) }
                // With no negative button and cancelling disabled, the dialog closes only through
                // the continue button, which goes to ContextDialogCallback kind 4.
                setCancelable(false)
            }

            else ->
                (owner as FastScrollerView).updateItemIndicators()
        }
    }
}
