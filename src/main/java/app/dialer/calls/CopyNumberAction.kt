/*
 * Copies a call's number to the system clipboard as plain text labelled "Phone number", then shows
 * a confirming toast. The activity serves as context for both the clipboard service and the toast
 * string.
 */
package app.dialer.calls

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import models.CallItem
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R

class CopyNumberAction(
    private val call: CallItem,
    private val activity: FragmentActivity
) : () -> Unit {

    override fun invoke() {
        val rawNumber = call.number
        val context = activity
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        ClipData.newPlainText("Phone number", rawNumber)
            .run(clipboard::setPrimaryClip)

        AppUtils.showToast(
            activity,
            context.getString(R.string.number_copied)
        )
    }

}
