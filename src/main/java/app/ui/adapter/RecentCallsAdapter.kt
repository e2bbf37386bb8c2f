package app.ui.adapter

import models.CallItem

/**
 * The recent calls adapter's side of a SIM choice: [CallLogViewModel] is the adapter, and its
 * [CallLogViewModel.Event.SimChoose] event is the [ChoiceCallback] that the SIM dialog answers.
 */
interface RecentCallsAdapter {

    /** A call waiting for the user to choose the SIM to place it with. */
    interface ChoiceCallback {
        /** The choice for one call-log entry: [call] is the entry to call back. */
        interface Impl : ChoiceCallback {
            val call: CallItem
        }
    }
}
