package app.dialog

/** A dialog button that hands the dialog to a function: the same class as the in-call menu's. */
typealias FunctionClickListener = app.incall.menu.FunctionClickListener
