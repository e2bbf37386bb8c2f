/*
 * A bottom sheet whose only control is an action button that dismisses it. Every dismissal,
 * whether from the button or any other route through onDismiss, also calls handleSheetDismiss on
 * the hosting activity.
 */
package app.playback

import app.ui.binding.FragmentReferralDialogBinding
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.helpers.handleSheetDismiss
import app.inject.BaseBottomSheetDialogFragment

class ReferralDialogFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: FragmentReferralDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentReferralDialogBinding.inflate(layoutInflater, null, false)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // activity is null once the fragment is detached. In that case the safe call skips the
        // handler instead of throwing.
        activity?.handleSheetDismiss()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        binding.actionButton.setOnClickListener { dismiss() }
    }
}
