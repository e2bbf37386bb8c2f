package com.zenvovo.phoneapp.data.model

/** The recent calls' filters in the order the filter dialog lists them (all calls first). */
fun getCallFilters(): List<CallsFilter> = CallsFilterKt.getCallFilters()
