package app.ui.adapter

import android.view.View
import app.incall2.IncomingCallFragment
import app.ui.binding.IncomingCallBinding

/**
 * The remind-me button of an answer screen, chosen by [kind]: kind 1 ([target] an
 * [IncomingCallFragment]) asks the host to reject the call and remind the user to call back.
 */
class RemindMeListener(val kind: Int, val target: Any, val binding: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val fragment = target as IncomingCallFragment
                val b = binding as IncomingCallBinding
                fragment.callListener?.remindMe(b.remindMe)
            }
        }
    }
}
