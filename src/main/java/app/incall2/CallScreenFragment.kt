package app.incall2

/** The in-call page whose [InCallFragment.binding] holds the full layout padded by the bottom inset. */
typealias CallScreenFragment = InCallFragment
