package app.reminder

import androidx.fragment.app.Fragment

/**
 * A full-screen preview shown over a picker screen (for example an answer style). Its close button
 * asks the [Controller], the parent fragment or host activity that opened it, to close it; with no
 * controller the preview removes itself.
 */
open class PreviewFragment : Fragment() {

    /** Implemented by whatever shows the preview. */
    interface Controller {
        fun close()
    }

    /** The parent fragment or activity when it is a [Controller], else one that removes this preview. */
    fun controller(): Controller =
        (parentFragment as? Controller) ?: (activity as? Controller) ?: object : Controller {
            override fun close() {
                if (isAdded) parentFragmentManager.beginTransaction().remove(this@PreviewFragment).commitAllowingStateLoss()
            }
        }

    /** [controller], for callers that need the fragment attached. */
    fun requireController(): Controller {
        check(isAdded) { "Preview $this is not attached" }
        return controller()
    }
}

/** The preview under the name the in-call click listeners use. */
typealias ReminderFragment = PreviewFragment
