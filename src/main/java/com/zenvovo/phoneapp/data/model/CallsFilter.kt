package com.zenvovo.phoneapp.data.model

import androidx.annotation.StringRes

/**
 * A filter of the recent calls: its [title] and the call log type it keeps ([id]: 1 incoming,
 * 2 outgoing, 3 missed; -1 keeps every call). The chosen id is saved as FILTER_CALLS.
 */
data class CallsFilter(@StringRes val title: Int, val id: Int)
