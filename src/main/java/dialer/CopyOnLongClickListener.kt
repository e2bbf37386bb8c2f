package dialer

import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.copyToClipboard

/** A long press on a row of the contact detail screen copies its [text] to the clipboard. */
class CopyOnLongClickListener(
    private val kind: Int,
    private val activity: ContactDetailActivity,
    private val text: String,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        copyToClipboard(activity, text, null)
        return true
    }
}
