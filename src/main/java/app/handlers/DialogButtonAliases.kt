package app.handlers

/** A dialog's confirm button running a function with the dialog (the app's function click listener). */
typealias PositiveClickListener = app.incall.menu.FunctionClickListener

/** A dialog's dismiss button running a function with the dialog (the app's function click listener). */
typealias NegativeClickListener = app.incall.menu.FunctionClickListener

/** Puts a second (negative) button with its action on a dialog builder: DialogHelper.bind. */
typealias ButtonBinder = unnamed.DialogHelper

/** Makes the action of a dialog's second button: AppCallbacks.create. */
typealias ListenerFactory = unnamed.AppCallbacks
