/*
 * A plain holder for the backgrounds screen's views. The constructor takes the root LinearLayout
 * and twelve views that have already been found, with the toolbar as its own ToolbarBinding, and
 * stores them unchecked. There is no inflate or bind here, so whoever builds it supplies every
 * view.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding

/** Binds activity_backgrounds.xml (the backgrounds page binds it itself, view by view). */
class ActivityBackgroundsBinding(
    private val rootView: LinearLayout,
    @JvmField val rvCategories: RecyclerView,
    @JvmField val tvAssignContact: TextView,
    @JvmField val rvAllBackgrounds: RecyclerView,
    @JvmField val imageLayout: LinearLayout,
    @JvmField val imageSelected: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val relativeLayout: RelativeLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val videoLayout: LinearLayout,
    @JvmField val videoSelected: ImageView,
    @JvmField val viewAllCategories: TextView,
    @JvmField val viewAllContacts: TextView,
) : ViewBinding {
    /**
     * Returned as a plain View, so a caller that needs the LinearLayout must cast it.
     */
    override fun getRoot(): View = rootView
}
