package app.screens

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A page whose content is padded at the top by the window inset (ConfirmActionHandler kind 4);
 * [contentView] is its view while it exists, null before onViewCreated and after onDestroyView.
 */
open class InsetsPaddingFragment : Fragment() {

    var contentView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view
    }

    override fun onDestroyView() {
        contentView = null
        super.onDestroyView()
    }
}
