/*
 * Builds the ordered call-log filter list (all, missed, outgoing, incoming), pairing each label
 * resource with a CallLog call type.
 */
package com.zenvovo.phoneapp.data.model;

import android.provider.CallLog;

import utils.CollectionsUtil;

import java.util.List;
import com.zenvovo.phoneapp.R;

public final class CallsFilterKt {
    public static final List<CallsFilter> getCallFilters() {
        // -1 is not a CallLog type code, which sets the all-calls entry apart from the three typed
        // filters.
        return CollectionsUtil.listOf(new CallsFilter[]{new CallsFilter(R.string.filter_all_calls, -1), new CallsFilter(R.string.filter_missed_calls, CallLog.Calls.MISSED_TYPE), new CallsFilter(R.string.filter_outgoing_calls, CallLog.Calls.OUTGOING_TYPE), new CallsFilter(R.string.filter_incoming_calls, CallLog.Calls.INCOMING_TYPE)});
    }
}
