package dialer

/** The app's fragment base, as the recents page names it: ReminderHost(layout, usesOwnLoader). */
typealias ReminderHost = base.BaseFragment
