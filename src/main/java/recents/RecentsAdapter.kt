package recents

import androidx.recyclerview.widget.RecyclerView
import models.CallItem

/**
 * The recent-calls lists' adapter: a row reports what the user picked as a [DialerAction] to the
 * screen that shows the list, through its [ActionListener].
 */
abstract class RecentsAdapter(val listener: ActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Implemented by the screens that show a recent-calls list. */
    interface ActionListener {
        fun onAction(action: DialerAction)
    }

    /** What a row asks of its screen. */
    sealed class DialerAction {
        /** Asks to confirm an action on [call], the row at [index]. */
        class ShowCallDialog(val call: CallItem, val index: Int) : DialerAction()
    }

    /** Hands [action] to the screen. */
    fun dispatch(action: DialerAction) = listener.onAction(action)
}
