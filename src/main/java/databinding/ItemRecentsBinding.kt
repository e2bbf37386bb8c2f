/*
 * Holds the views of one recent calls row: the avatar, name, number, date and time, call type
 * icon, SIM label, and the call, message and info buttons. inflate creates the row from the
 * layout, and bind looks each view up under the row's root. bind fails with the name of the first
 * view missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.zenvovo.phoneapp.R

/** View binding of res/layout/item_recents.xml: one row of the recent calls list. */
class ItemRecentsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val itemRecents: ConstraintLayout,
    @JvmField val itemRecentsImage: ImageView,
    @JvmField val itemRecentsName: TextView,
    @JvmField val itemRecentsNumber: TextView,
    @JvmField val itemRecentsDateTime: TextView,
    @JvmField val itemRecentsType: ImageView,
    @JvmField val itemRecentsSim: TextView,
    @JvmField val itemRecentsCall: ImageView,
    @JvmField val itemRecentsMessage: ImageView,
    @JvmField val itemRecentsInfo: ImageView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemRecentsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemRecentsBinding {
            val root = inflater.inflate(R.layout.item_recents, parent, false)
            // With a null parent the row stays detached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemRecentsBinding {
            // findChildViewById searches below the row's root; a null result becomes an exception
            // naming the id, such as item_recents_sim.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            val root = rootView as ConstraintLayout
            // The root is passed twice, so itemRecents and the root are one ConstraintLayout. If
            // the layout's root is of another class, the cast above fails before any lookup.
            return ItemRecentsBinding(
                root, root,
                find(R.id.item_recents_image),
                find(R.id.item_recents_name),
                find(R.id.item_recents_number),
                find(R.id.item_recents_date_time),
                find(R.id.item_recents_type),
                find(R.id.item_recents_sim),
                find(R.id.item_recents_call),
                find(R.id.item_recents_message),
                find(R.id.item_recents_info),
            )
        }
    }
}
