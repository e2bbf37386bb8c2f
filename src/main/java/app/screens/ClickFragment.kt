package app.screens

import androidx.fragment.app.Fragment

/**
 * A fragment whose main tap is handled by the screen that hosts it: the [Controller], its parent
 * fragment or host activity.
 */
open class ClickFragment : Fragment() {

    interface Controller {
        fun onClicked()
    }

    /** The parent fragment or activity that handles the tap; one that does nothing when neither does. */
    fun getController(): Controller =
        (parentFragment as? Controller) ?: (activity as? Controller) ?: object : Controller {
            override fun onClicked() {}
        }
}
