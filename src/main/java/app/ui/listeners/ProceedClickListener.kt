package app.ui.listeners

import android.content.Intent
import android.view.View
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import app.playback.InfoSheet
import app.playback.MessageSheet
import com.zenvovo.phoneapp.R

/**
 * The "go on" action of the small information sheets; [kind] picks the sheet [target] is:
 * 3 -> an [InfoSheet]: its text action closes the sheet (the button opens the pro screen);
 * 4 -> a [MessageSheet] (sharing the call status): shares the app's invite text, then closes the
 * sheet; its message view cancels instead.
 */
class ProceedClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            3 -> (target as InfoSheet).dismiss()
            else -> {
                val sheet = target as MessageSheet
                AppUtils.logEvent(AnalyticsEvent("CS_SHARE_PROCEED", 1))
                val context = sheet.requireContext()
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_msg) + context.packageName)
                }
                sheet.startActivity(Intent.createChooser(share, null))
                sheet.dismiss()
            }
        }
    }
}
