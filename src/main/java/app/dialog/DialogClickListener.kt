package app.dialog

import android.view.View
import app.incall3.InCallAnswerFragment

/**
 * A button of an in-call page, chosen by [kind]: kind 1 ([target] an [InCallAnswerFragment]) is
 * "end and accept": the live call ends and the waiting one is answered.
 */
class DialogClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val fragment = target as InCallAnswerFragment
                fragment.shouldShow = false
                fragment.setFullLayoutVisible(false)
                fragment.listener?.onEndAndAccept()
            }
        }
    }
}
