/*
 * Acts on one argument whose type depends on the action code. Code 0 takes an Int bottom padding,
 * code 1 a DialogInterface, and the other codes an AlertDialogBuilder. Codes 2, 3 and the default
 * branch fill the builder the same way: a message, a positive button wired to a confirm or context
 * handler, and a second button added through DialogHelper. If the target or argument does not
 * match the code, a cast throws when the callback is invoked.
 */
package app.ui.listeners

import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.dialer.handlers.ContextDialogHandler
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.handlers.ConfirmDialogHandler
import android.content.Context
import android.content.DialogInterface
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder

/**
 * Callback shared by several screens; [action] selects what is done with [target] and the
 * callback argument (an inset, a dialog or an alert dialog builder).
 */
class DialogActionHandler(val target: Any, val action: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                val frag = target as ReminderFragment
                // The argument may be a nullable Int, but the padding call needs a value, so a
                // null argument throws. Only the bottom padding changes; the other three sides are
                // kept.
                val bottom = p1 as Int?
                val fullLayout = frag.binding!!.fullLayout
                fullLayout.setPadding(
                    fullLayout.paddingLeft,
                    fullLayout.paddingTop,
                    fullLayout.paddingRight,
                    bottom!!
                )
            }

            1 -> {
                val frag = target as AddCategories
                val dialog = p1 as DialogInterface
                // Shows a toast, then finishes the AddCategories activity.
                AppUtils.showToast(frag, frag.getString(R.string.ToastAdd))
                frag.finish()
            }

            2 -> {
                val frag = target as RestoreBackupActivity
                val b = p1 as AlertDialogBuilder
                b.setMessage(frag.getString(R.string.ASFINAL))
                // The positive button is labelled with ba_no and runs ConfirmDialogHandler with
                // code 2 when clicked.
                b.positiveButton(
                    frag.getString(R.string.ba_no),
                    FunctionClickListener(ConfirmDialogHandler(frag, 2))
                )
                // The same label string goes to both createHandler and addButton for the second
                // button.
                val secondLabel = frag.getString(R.string.backup_restore_title)
                DialogHelper.addButton(
                    AppCallbacks.createHandler(secondLabel, "getString(...)", 0),
                    b,
                    secondLabel
                )
            }

            3 -> {
                val frag = target as AudioRecorder
                val builder = p1 as AlertDialogBuilder
                // This branch sets a title from a resource before the message.
                builder.titleRes(R.string.Yes)
                builder.setMessage(frag.getString(R.string.str_ACConfirmDelete))
                builder.positiveButton(
                    frag.getString(R.string.ba_no),
                    FunctionClickListener(ContextDialogHandler(frag, 1))
                )
                val secondLabel = frag.getString(R.string.Yes)
                DialogHelper.addButton(
                    AppCallbacks.createHandler(secondLabel, "getString(...)", 0),
                    builder,
                    secondLabel
                )
            }

            else -> {
                // Any Context will do here, since only getString is used on it.
                val frag = target as Context
                val builder = p1 as AlertDialogBuilder
                // Only the default branch explicitly makes its dialog cancelable.
                builder.setCancelable(true)
                builder.title(frag.getString(R.string.TitleCallBlocking))
                builder.setMessage(frag.getString(R.string.MsgBlockCallAlert))
                builder.positiveButton(
                    frag.getString(R.string.noNotReq),
                    FunctionClickListener(ContextDialogHandler(frag, 3))
                )
                val secondLabel = frag.getString(R.string.yess)
                DialogHelper.addButton(
                    AppCallbacks.createHandler(secondLabel, "getString(...)", 0),
                    builder,
                    secondLabel
                )
            }
        }
    }

}
