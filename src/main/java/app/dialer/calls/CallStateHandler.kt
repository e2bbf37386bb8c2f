package app.dialer.calls

import android.content.DialogInterface
import androidx.lifecycle.Observer
import app.analytics.AppUtils
import app.incall2.IncallFragment
import app.utils.ActivityUtils

/**
 * An observer of the in-call screen's bottom inset, or a dialog button action, chosen by [kind]:
 * kind 3 (an [IncallFragment]) pads the answer layout by 15dp plus the inset (pixels); kind 1 (a
 * dialog button on the managed-calls screen, "got it") closes the dialog.
 */
class CallStateHandler(val target: Any, val kind: Int) : Observer<Int>, (Any) -> Unit {

    override fun onChanged(value: Int) {
        when (kind) {
            3 -> {
                val fragment = target as IncallFragment
                // The binding is gone after onDestroyView; the update is then skipped.
                val layout = fragment.binding?.fullLayout ?: return
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    ActivityUtils.dpToPx(15, fragment.requireContext()) + value,
                )
            }
        }
    }

    override fun invoke(dialog: Any) {
        when (kind) {
            1 -> (dialog as DialogInterface).dismiss()
        }
    }
}
