/*
 * Sets up a supplied dialog builder as a cancelable single-choice list of call filters, and hands
 * selection to CallsFilterSelectListener.
 */
package app.handlers

import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallsFilter
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class CallFilterDialogAction(
    private val activity: DialerActivityv2,
    private val names: Array<String>,
    private val callFilters: List<CallsFilter>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Throws ClassCastException unless the argument is an AlertDialogBuilder.
        val builder = value as AlertDialogBuilder
        builder.apply {
            params.cancelable = true
            setTitle(activity.getString(R.string.call_filter_dialog_title))
            // The preselected index is found in callFilters but marks a row of names, so both must
            // be in the same order.
            setSingleChoiceItems(
                names,
                callFilters.indexOfFirst { it.id == activity.getPreference().getCallFilterId() },
                CallsFilterSelectListener(activity, callFilters)
            )
        }
    }
}
