package com.zenvovo.phoneapp.data.model;

import utils.CollectionsUtil;

import java.util.List;

/**
 * Callers get the entries in this order, with the -1 entry first.
 */
public final class CallsFilterKt {
    public static final List<CallsFilter> getCallFilters() {
        return CollectionsUtil.listOf(new CallsFilter[]{new CallsFilter(2132082757, -1), new CallsFilter(2132083989, 3), new CallsFilter(2132084216, 2), new CallsFilter(2132083848, 1)});
    }
}
