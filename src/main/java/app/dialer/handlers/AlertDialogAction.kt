/*
 * Acts as a one-argument callback whose meaning depends on kind, casting arg, extra and the
 * argument p to different types in each branch. Kind 0 fills a dialog builder to confirm an
 * unblock, and kind 1 deletes contacts through a DAO on a given database connection. Any other
 * kind saves the per-contact SIM choices from a SimAdapter. Every branch returns Unit.
 */
package app.dialer.handlers

import adapters.BlockedContactsAdapter
import adapters.SimAdapter
import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivity
import androidx.sqlite.SQLiteConnection
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import app.callbacks4.AssignedContactsDao_Impl as AssignedContactsDaoImpl
import unnamed.AppCallbacks as DialogActions
import unnamed.DialogHelper as DialogButtons
import dialogs.DialogClickListener
import sim.ContactSimEntry
import app.analytics.AppUtils

class AlertDialogAction(
    val kind: Int,
    val arg: Any,
    val extra: Any
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any {
        when (kind) {
            0 -> {
                val act = arg as BlockedActivity
                val clicked = extra as BlockedContactsAdapter.Clicked
                // For kind 0, p must be a MaterialAlertDialogBuilder; this branch only sets the
                // title and buttons and shows nothing itself.
                val builder = p as MaterialAlertDialogBuilder

                // The cast assumes the click is an Unblock; any other Clicked subtype throws a
                // ClassCastException here.
                builder.setTitle(
                    act.getString(
                        R.string.confirm_unblock_contact,
                        (clicked as BlockedContactsAdapter.Clicked.Unblock).contact.number
                    )
                )
                val unblockText = act.getString(R.string.unblock)
                // DialogConfirmAction kind 0 gets the same activity and click, so the positive
                // button unblocks the number named in the title.
                val confirm = DialogConfirmAction(0, act, clicked)
                builder.setPositiveButton(unblockText, DialogClickListener(confirm))
                val noText = act.getString(R.string.no)
                DialogButtons.setNegative(DialogActions.emptyAction(noText, "getString(...)", 0), builder, noText)
                return Unit
            }

            1 -> {
                val dao = arg as AssignedContactsDaoImpl
                val contacts = extra as List<*>
                val db = p as SQLiteConnection
                // p must be an SQLiteConnection; all items in contacts go to the DAO's delete
                // adapter in a single handleMultiple call.
                dao.deleteAdapter.handleMultiple(db, contacts)
                return Unit
            }

            else -> {
                val adapter = arg as SimAdapter
                val ctx = extra as ContactDetailActivity
                val selections = adapter.selections
                // With no selections, nothing is saved and no toast appears.
                if (selections.isNotEmpty()) {
                    for ((contact, simPair) in selections) {
                        // A null SIM entry passes a null account id to setSim for that contact.
                        val item = simPair as ContactSimEntry?
                        val contactItem = contact as ContactDataItem
                        // simStore is looked up again for each selection.
                        CallLogUtils.simStore(ctx).setSim(
                            contactItem.contactId,
                            item?.accountId
                        )
                    }
                    // The toast is shown once, after every selection has been written.
                    AppUtils.toast(ctx, ctx.getString(R.string.update_successful))
                }
                return Unit
            }
        }
    }
}
