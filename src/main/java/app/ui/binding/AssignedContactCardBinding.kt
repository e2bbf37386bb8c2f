/*
 * Creates one assigned-contact card per call: inflate builds the item layout, adds it to the
 * parent only when asked, and resolves its three image views and one text view by id. There is no
 * separate bind, so an already inflated card cannot be wrapped here.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * Binds item_assigned_contact.xml, one contact of the assigned-contacts grid: its call-screen
 * background ([thumbnailView]), the kind of background ([icon]), the contact's photo and name.
 */
class AssignedContactCardBinding private constructor(
    private val rootView: View,
    @JvmField val thumbnailView: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val profilePic: ImageView,
    @JvmField val titleView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AssignedContactCardBinding {
            // Inflating against the parent with attachToRoot false gives the card layout params
            // from that parent and leaves attaching to the flag; with a null parent the safe call
            // skips attaching.
            val root = inflater.inflate(R.layout.item_assigned_contact, parent, false)
            if (attachToParent) parent?.addView(root)
            return AssignedContactCardBinding(
                root,
                root.findViewById(R.id.assigned_thumbnail),
                root.findViewById(R.id.assigned_type_icon),
                root.findViewById(R.id.assigned_profile_pic),
                root.findViewById(R.id.assigned_title),
            )
        }
    }
}
