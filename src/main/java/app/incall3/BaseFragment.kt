package app.incall3

/** The app's fragment base, as the in-call pages of this package name it. */
typealias BaseFragment = base.BaseFragment
