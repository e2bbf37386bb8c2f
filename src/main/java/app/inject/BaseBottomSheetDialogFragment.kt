package app.inject

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R

/**
 * The base of the app's bottom sheets: the application injects the subclass's fields once, when
 * first attached, and the sheet styles itself from its onCreate with one of the setup calls.
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (context.applicationContext as? ComponentInjector)?.injectMembers(this)
        }
    }

    /**
     * The app's sheet look: rounded top on a transparent window, resized above the keyboard. Call
     * it from onCreate, before the dialog is made.
     */
    fun setupSheet() {
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    fun setupStyle() = setupSheet()

    fun applySheetStyle() = setupSheet()

    /** Closes the sheet, also when its state was already saved (a choice made as the screen stops). */
    fun dismissSheet() = dismissAllowingStateLoss()

    fun initDialog() = setupSheet()
}
