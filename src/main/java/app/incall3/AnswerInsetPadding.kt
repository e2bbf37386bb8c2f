package app.incall3

import app.utils.ActivityUtils

/**
 * Observes the in-call screen's bottom inset (pixels) for an answer page, chosen by [kind]: kind 1
 * ([target] an [InCallAnswerFragment]) pads the answer layout by 15dp plus the inset. Nothing
 * happens once the page's view is gone.
 */
class AnswerInsetPadding(val target: Any, val kind: Int) : (Int) -> Unit {
    override fun invoke(inset: Int) {
        when (kind) {
            1 -> {
                val fragment = target as InCallAnswerFragment
                val layout = fragment.binding?.fullLayout ?: return
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    ActivityUtils.dpToPx(15, fragment.requireContext()) + inset,
                )
            }
        }
    }
}
