package app.playback

import androidx.fragment.app.DialogFragment

/**
 * A dialog whose buttons end it with a result code (for example -1 cancel, 1 first choice,
 * 2 second choice): [finishWith] closes it and hands the code to [onResult].
 */
open class SelectionDialog : DialogFragment() {
    var onResult: ((Int) -> Unit)? = null

    fun finishWith(result: Int) {
        dismissAllowingStateLoss()
        onResult?.invoke(result)
    }
}
