package app.incall2

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.binding.IncallBinding

/**
 * An incoming-call page on the in-call screen (fragment_incall): its remind-me button
 * ([app.handlers.ViewClickDispatcher] kind 1) and its main action button
 * ([app.handlers.ActionClickDispatcher]) are handed to the screen through [actionListener].
 * A page sets [binding] when it creates its view.
 */
abstract class InCallFragment : Fragment() {

    /** The screen that acts on the page's buttons. */
    interface ActionListener {
        /** Rejects the call and sets a reminder; [anchor] is the button pressed. */
        fun remindMe(anchor: View)

        /** The page's main action (end the live call and answer the waiting one). */
        fun onActionClick()
    }

    var actionListener: ActionListener? = null

    lateinit var binding: IncallBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (actionListener == null) actionListener = (parentFragment ?: activity) as? ActionListener
    }
}
