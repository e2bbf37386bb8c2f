package app.helpers

import androidx.fragment.app.FragmentActivity

/** A screen that reacts when one of its bottom sheets closes. */
interface SheetDismissListener {
    fun onSheetDismissed()
}

/** Tells the host screen that its sheet closed, when it wants to know. */
fun FragmentActivity.handleSheetDismiss() {
    (this as? SheetDismissListener)?.onSheetDismissed()
}
