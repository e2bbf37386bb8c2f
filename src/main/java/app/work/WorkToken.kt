package app.work

/** The token WorkManager hands out for one start of a work (its generational id). */
typealias WorkToken = androidx.work.impl.StartStopToken
