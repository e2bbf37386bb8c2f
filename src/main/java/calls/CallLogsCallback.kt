package calls

import android.text.format.DateUtils
import android.view.View
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import databinding.ContactRowBinding
import models.CallItem

/**
 * Shows the contact's latest calls on the detail screen: one row per call with its number and
 * when it was; the block hides when the contact has no calls.
 */
class CallLogsCallback(private val activity: ContactDetailActivity, private val kind: Int) :
    (List<CallItem>?) -> Unit {
    override fun invoke(calls: List<CallItem>?) {
        if (activity.isFinishing || activity.isDestroyed) return
        val holder = activity.binding.callLogsHolder
        val list = calls.orEmpty()
        AppUtils.setVisible(holder, list.isNotEmpty())
        // The rows follow the block's title and the list, which stay.
        val keep = holder.findViewById<View>(R.id.call_logs_list)?.let { holder.indexOfChild(it) + 1 } ?: holder.childCount
        while (holder.childCount > keep) holder.removeViewAt(keep)
        for (call in list) {
            val row = ContactRowBinding.inflate(activity.layoutInflater, holder)
            row.firstIcon.setImageResource(
                when (call.type) {
                    android.provider.CallLog.Calls.MISSED_TYPE -> android.R.drawable.sym_call_missed
                    android.provider.CallLog.Calls.OUTGOING_TYPE -> android.R.drawable.sym_call_outgoing
                    else -> android.R.drawable.sym_call_incoming
                }
            )
            row.message.text = call.number
            row.info.text = DateUtils.getRelativeTimeSpanString(call.startTS * 1000L)
            AppUtils.beGone(row.secondIcon)
            holder.addView(row.root)
        }
    }
}
