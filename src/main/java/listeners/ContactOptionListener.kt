package listeners

import android.app.Activity
import android.content.DialogInterface
import calls.CallLogUtils

/**
 * The options offered for a number without a saved contact: item 0 calls it, item 1 opens a new
 * message to it. [kind] 1 is the call history page's list.
 */
class ContactOptionListener(
    private val kind: Int,
    private val number: String,
    private val activity: Activity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        when (which) {
            0 -> CallLogUtils.placeCall(activity, number)
            else -> CallLogUtils.sendMessage(activity, number)
        }
    }
}
