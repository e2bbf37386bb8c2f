/*
 * Wraps the referral dialog's title, message and action button. inflate inflates the layout
 * detached and adds it to the parent only when asked; a null parent is skipped. bind finds the
 * three views under the root in title, message, button order and throws a NullPointerException
 * with the resource name of the first one missing.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/** Binding of layout fragment_referral_dialog (ReferralDialogFragment): title, message and its button. */
class FragmentReferralDialogBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val message: TextView,
    @JvmField val actionButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReferralDialogBinding {
            val root = inflater.inflate(R.layout.fragment_referral_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentReferralDialogBinding {
            // T is inferred from each constructor parameter, so a view found under the id but of
            // another class fails with a ClassCastException rather than with this message.
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FragmentReferralDialogBinding(
                root as LinearLayout, need(R.id.referral_dialog_title), need(R.id.referral_dialog_message),
                need(R.id.referral_dialog_action),
            )
        }
    }
}
