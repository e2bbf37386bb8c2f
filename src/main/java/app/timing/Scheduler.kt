package app.timing

/** WorkManager's scheduler of delayed runnables (see app.scheduling's scheduleRunnable/cancelRunnable). */
typealias Scheduler = androidx.work.RunnableScheduler
