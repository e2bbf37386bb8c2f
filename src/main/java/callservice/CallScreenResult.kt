package callservice

/** What came of showing the call screen for a new call. */
sealed class CallScreenResult {
}

/** The call screen was started for the new call. */
class CallScreenReady : CallScreenResult()

/** Looking up the new call failed; the call screen was started without its state. */
class CallScreenFailed : CallScreenResult()
