package app.dialer.adapter

/** The call history list of one number: the same adapter as the call history page's. */
typealias CallHistoryAdapter = callhistory.CallHistoryAdapter
