package app.handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.data.model.CallsFilter
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import analytics.AnalyticsEvent as EventAction
import app.analytics.runAction

class CallsFilterSelectListener(
    private val activity: DialerActivityv2,
    private val callFilters: List<CallsFilter>,
) : DialogInterface.OnClickListener {
    /**
     * which is the tapped position; callFilters must be in the dialog's item order or the wrong id is
     * saved, and an out-of-range position throws.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        runAction(EventAction("RECENT_FILTER_CALLS", 1))
        val preference = activity.preferences()
        val id = callFilters[which].id
        val editor = preference.inner.edit()
        // The chosen id is stored under FILTER_CALLS before the filter is applied and calls are
        // reloaded.
        editor.putInt("FILTER_CALLS", id)
        editor.commit()
        editor.apply()
        activity.applyCallFilter()
        dialog.dismiss()
        activity.viewModel.reloadCalls()
    }
}
