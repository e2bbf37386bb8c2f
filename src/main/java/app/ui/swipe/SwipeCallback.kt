package app.ui.swipe

/** The day headers of a call history list (one class with recycler.SwipeCallback). */
typealias SwipeCallback = recycler.SwipeCallback
