/*
 * inflate builds item_sim_account, optionally attaches it, and passes it to bind. bind finds the
 * icon, name and ringtone title by id. The root is kept as a plain View with no cast, so the
 * layout's root can be any view type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * Binding of item_sim_account.xml as a SIM's card on the SIM ringtones page: its icon
 * (@id/icon_image), name (@id/sim_title) and ringtone title (@id/sim_subtitle).
 */
class CardSimEntryBinding private constructor(
    private val rootView: View,
    @JvmField val simCardIcon: ImageView,
    @JvmField val simCardSimName: TextView,
    @JvmField val simCardRingtoneTitle: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CardSimEntryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardSimEntryBinding {
            val root = inflater.inflate(R.layout.item_sim_account, parent, false)
            // With a null parent the safe call skips attaching, even when attachToParent is true,
            // and the binding is still returned.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): CardSimEntryBinding {
            // root.findViewById also checks the root itself. A null result throws a
            // NullPointerException naming the missing id.
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The field names differ from the ids: simCardSimName binds sim_title and
            // simCardRingtoneTitle binds sim_subtitle.
            return CardSimEntryBinding(root, need(R.id.icon_image), need(R.id.sim_title), need(R.id.sim_subtitle))
        }
    }
}
