/*
 * One dialog click listener serves two list dialogs, and kind picks one. Kind 0 sends a message to
 * the chosen entry from the contact screen. Any other value saves the chosen call-screen tint on
 * the personalize screen and restarts its page switching. payload must be an Array<String> for
 * kind 0 and a List<String> otherwise, with which indexing into it.
 */
package app.handlers

import android.content.DialogInterface
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import app.inject.BaseActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity

@Suppress("UNCHECKED_CAST")

class MultiChoiceDialogListener(
    val owner: BaseActivity,
    val payload: Any,
    val kind: Int,
) : DialogInterface.OnClickListener {

    // kind selects which of the bundled dialog handlers runs
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {

            0 -> {
                val r = owner as ContactDetailActivity
                val it = payload as Array<String>
                // which indexes the payload array, and the chosen entry is sent.
                AppUtils.sendMessage(r, it[which])
            }

            else -> {
                val r = owner as PersonalizeJoltActivity
                val it = payload as List<String>
                val preference = r.joltPreference
                val selected = it[which]
                AppUtils.execute(AnalyticsEvent("tint_updated", 1))
                // Two events are logged per pick: a generic tint_updated, and one named tint_
                // followed by the selected string.
                AppUtils.execute(AnalyticsEvent("tint_" + selected, 1))
                // commit writes the tint synchronously, and if edit returns null the write is
                // skipped.
                preference.inner.edit()?.putString("CALL_SCREEN_TINT", selected)?.commit()
                r.timer?.cancel()
                // The old timer is cancelled and cleared, and the page is reset to 1, before
                // scheduleSwitch(true) starts switching again.
                r.timer = null
                r.pageIndex = 1
                r.scheduleSwitch(true)
                // dialog must be non-null here, or this throws.
                dialog!!.dismiss()
                r.trackScreen("FS_AD_PERSONALIZE_SCREEN")
            }

        }
    }
}
