package app.functions

/** A function of no arguments (the lazy binding factories of the in-call screen use it). */
interface ZeroArgFunction : () -> Any?
