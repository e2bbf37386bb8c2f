package app.scheduling

import androidx.work.RunnableScheduler

/** Runs [runnable] once after [delayMillis] milliseconds. */
fun RunnableScheduler.scheduleRunnable(runnable: Runnable, delayMillis: Long) = scheduleWithDelay(delayMillis, runnable)

/** Drops [runnable] if it has not run yet. */
fun RunnableScheduler.cancelRunnable(runnable: Runnable) = cancel(runnable)
