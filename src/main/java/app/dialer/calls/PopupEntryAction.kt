package app.dialer.calls

/** The groups menu's "Edit group" entry: kind 1 of the menu runner renames the group. */
typealias PopupEntryAction = app.ui.callbacks2.MenuActionRunner
