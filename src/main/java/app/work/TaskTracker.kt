package app.work

/** WorkManager's launcher: starts and stops works by their tokens. */
typealias TaskTracker = androidx.work.impl.WorkLauncher

/** The same launcher, as the time limiter keeps it. */
typealias Tracker = androidx.work.impl.WorkLauncher
