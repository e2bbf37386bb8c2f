package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout bottom_sheet_profile_options, built by ProfileOptionsSheet from the views it
 * looks up: the rows to switch the profile on or off, edit, share, pin as a shortcut and close.
 */
class ProfileOptionsBinding(
    val rootView: LinearLayout,
    val activateLayout: LinearLayout,
    val closeLayout: LinearLayout,
    val shortcutLayout: LinearLayout,
    val shareLayout: LinearLayout,
    val deactivateLayout: LinearLayout,
    val titleText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
