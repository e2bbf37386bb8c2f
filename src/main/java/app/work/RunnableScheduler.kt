package app.work

/** WorkManager's scheduler of delayed runnables (Configuration.runnableScheduler). */
typealias RunnableScheduler = androidx.work.RunnableScheduler
