package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * One row of the contact detail screen (layout/contact_row.xml): an icon at the start, the value
 * ([message]) over its label ([info]), and an action icon at the end ([secondIcon]).
 */
class ContactRowBinding(
    private val rootView: LinearLayout,
    @JvmField val firstIcon: ImageView,
    @JvmField val message: TextView,
    @JvmField val info: TextView,
    @JvmField val secondIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates a row for [parent] without adding it; the caller adds [getRoot]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ContactRowBinding =
            bind(inflater.inflate(R.layout.contact_row, parent, false))

        @JvmStatic
        fun bind(view: View): ContactRowBinding {
            fun <T : View> need(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ContactRowBinding(
                view as LinearLayout,
                need(R.id.contact_row_first_icon),
                need(R.id.contact_row_message),
                need(R.id.contact_row_info),
                need(R.id.contact_row_second_icon),
            )
        }
    }
}
