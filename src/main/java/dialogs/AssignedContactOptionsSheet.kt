package dialogs

import app.playback.AssignedOptionsDialog

/**
 * The outcome form of AssignedOptionsDialog's choice, for screens that only tell "keep" from
 * "remove": changing gives [Outcome.Success], removing gives [Outcome.Failure], cancelling nothing.
 */
class AssignedContactOptionsSheet private constructor() {

    sealed class Outcome {
        object Success : Outcome()
        object Failure : Outcome()
    }

    interface ResultListener : AssignedOptionsDialog.OptionListener {
        fun onResult(outcome: Outcome)

        override fun onOptionSelected(option: AssignedOptionsDialog.Option) {
            when (option) {
                is AssignedOptionsDialog.Option.Change -> onResult(Outcome.Success)
                is AssignedOptionsDialog.Option.Remove -> onResult(Outcome.Failure)
                else -> Unit
            }
        }
    }
}
