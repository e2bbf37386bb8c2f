package app.update

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** The "update available" card of the home screen's drawer (layout/home_update_card.xml). */
class UpdateCardBinding(private val rootView: View, @JvmField val updateCard: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** Inflates the card into [parent], first, hidden until an update is found. */
        @JvmStatic
        fun inflateInto(inflater: LayoutInflater, parent: ViewGroup): UpdateCardBinding {
            val root = inflater.inflate(R.layout.home_update_card, parent, false)
            parent.addView(root, 0)
            return UpdateCardBinding(root, root.findViewById(R.id.update_card))
        }
    }
}
