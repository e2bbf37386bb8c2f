package app.reminder

/** The app's fragment base, as the answering pages of this package name it. */
typealias BaseFragment = base.BaseFragment
