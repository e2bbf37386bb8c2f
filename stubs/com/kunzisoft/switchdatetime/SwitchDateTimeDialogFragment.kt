// Stand-in for com.kunzisoft:switchdatetime's SwitchDateTimeDialogFragment (the library is not served here): a dialog fragment keeping its label and button texts.
package com.kunzisoft.switchdatetime

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Only the members the app calls: newInstance with the label and the button texts. */
class SwitchDateTimeDialogFragment : DialogFragment() {

    /**
     * Unlike the library's dialog, with its date and time pickers, this shows just the label and
     * two buttons that only dismiss; the neutral text is kept but never shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TAG_LABEL))
            .setPositiveButton(args.getString(TAG_POSITIVE_BUTTON), null)
            .setNegativeButton(args.getString(TAG_NEGATIVE_BUTTON), null)
            .create()
    }

    companion object {
        private const val TAG_LABEL = "LABEL"
        private const val TAG_POSITIVE_BUTTON = "POSITIVE_BUTTON"
        private const val TAG_NEGATIVE_BUTTON = "NEGATIVE_BUTTON"
        private const val TAG_NEUTRAL_BUTTON = "NEUTRAL_BUTTON"

        @JvmStatic
        fun newInstance(label: String?, positiveButton: String?, negativeButton: String?): SwitchDateTimeDialogFragment =
            newInstance(label, positiveButton, negativeButton, null)

        @JvmStatic
        fun newInstance(label: String?, positiveButton: String?, negativeButton: String?, neutralButton: String?): SwitchDateTimeDialogFragment =
            SwitchDateTimeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TAG_LABEL, label)
                    putString(TAG_POSITIVE_BUTTON, positiveButton)
                    putString(TAG_NEGATIVE_BUTTON, negativeButton)
                    putString(TAG_NEUTRAL_BUTTON, neutralButton)
                }
            }
    }
}
