package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * One source (account) of a contact on the detail screen (layout/contact_source.xml): the row
 * ([sourceHolder]) with the source's name and the icon of its messenger app.
 */
class ContactSourceBinding(
    private val rootView: View,
    @JvmField val sourceHolder: View,
    @JvmField val sourceName: TextView,
    @JvmField val sourceIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /** Inflates a row for [parent] without adding it; the caller adds [getRoot]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ContactSourceBinding =
            bind(inflater.inflate(R.layout.contact_source, parent, false))

        @JvmStatic
        fun bind(view: View): ContactSourceBinding {
            fun <T : View> need(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ContactSourceBinding(view, need(R.id.contact_source_holder), need(R.id.contact_source_name), need(R.id.contact_source_icon))
        }
    }
}
