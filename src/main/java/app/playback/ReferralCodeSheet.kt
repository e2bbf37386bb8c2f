/*
 * Bottom sheet with a title and a close button whose only action is to dismiss the sheet.
 * onCreateView checks close_button and then sheet_title before building the binding. onViewCreated
 * attaches the click handler through that binding, so it needs onCreateView to have returned
 * normally.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.LabeledRowBinding
import views.ViewFinder
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

class ReferralCodeSheet : BaseBottomSheetDialogFragment() {
        private lateinit var binding: LabeledRowBinding
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setupSheet()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val vB = layoutInflater.inflate(R.layout.sheets_referral_code, null)
            // Bind the views; a missing one fails with its resource name.
            var missingId = R.id.close_button
            // close_button is looked up first, so if both views are absent the exception names
            // close_button.
            val button = ViewFinder.findChild(vB, missingId) as MaterialButton?
            if (button != null) {
                missingId = R.id.sheet_title
                val titleView = ViewFinder.findChild(vB, missingId) as TextView?
                if (titleView != null) {
                    binding = LabeledRowBinding(vB as LinearLayout, button, titleView, 0)
                    return vB
                }
            }
            // missingId still holds whichever lookup failed, and it is turned into its resource
            // name for the message.
            throw NullPointerException("Missing required view with ID: " + vB.resources.getResourceName(missingId))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            (binding.dividerView as MaterialButton).setOnClickListener {
                dismiss()
            }
        }

        companion object {
            const val DEFAULT_INDEX = 0
        }



}
