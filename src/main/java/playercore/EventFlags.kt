package playercore

/** The set of event flags a player hands its listeners at the end of one round of events. */
typealias EventFlags = com.google.android.exoplayer2.util.FlagSet
