/*
 * Shows a confirm dialog that the caller configures through public properties before it is shown:
 * title, message, an optional link, an icon, button texts, cancelability, a tracking label and a
 * DialogListener. onCreateView inflates R.layout.confirm_dialog and builds ConfirmDialogBinding by
 * hand, throwing if any of its six child views is missing. onViewCreated then copies the
 * properties into the views. Each click dismisses the dialog and then calls the listener; with no
 * listener set, a click does nothing, not even dismiss.
 */
package app.playback

import com.zenvovo.phoneapp.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.backup.DeviceCheck
import app.ui.binding.ConfirmDialogBinding
import com.google.android.material.button.MaterialButton

class ConfirmDialog : BaseDialogFragment() {

    /**
     * Set in onCreateView and read in onViewCreated, so it isn't initialized before the view
     * exists.
     */
    lateinit var binding: ConfirmDialogBinding
    var linkText: String? = null
    /**
     * A drawable resource id; null hides the icon.
     */
    var iconRes: Int? = null
    /**
     * Null hides the negative button.
     */
    var cancelButtonText: String? = null
    var confirmText = ""
    /**
     * When non-null, a screen-view event is logged with this value as both name and class.
     */
    var trackingLabel: String? = null
    var listener: DialogListener? = null
    var themeHolder: DeviceCheck? = null

    var titleText: String? = null
    var messageText: String? = null
    /**
     * Copied into isCancelable in onViewCreated. The default false means back presses and outside
     * taps don't dismiss the dialog.
     */
    var dialogCancelable = false

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.setOnShowListener(
            DialogShowListener()
        )

        // Inflated with no parent, so no container's layout params apply to the root.
        val v = layoutInflater.inflate(
            R.layout.confirm_dialog, null, false
        )
        // Bind the required child views; report the first one that is missing
        var missingId = R.id.dialogIcon
        // Each lookup first stores its id in missingId, so when one fails the exception names that
        // view. For example, if btnNegative is absent, the message names btnNegative.
        val icon = ViewBindings.findChildViewById<ImageView>(v, missingId)
        if (icon != null) {
            missingId = R.id.messageText
            val message = ViewBindings.findChildViewById<TextView>(v, missingId)
            if (message != null) {
                missingId = R.id.btnNegative
                val negative = ViewBindings.findChildViewById<MaterialButton>(v, missingId)
                if (negative != null) {
                    missingId = R.id.btnPositive
                    val positive = ViewBindings.findChildViewById<MaterialButton>(v, missingId)
                    if (positive != null) {
                        missingId = R.id.linkText
                        val link = ViewBindings.findChildViewById<TextView>(v, missingId)
                        if (link != null) {
                            missingId = R.id.titleText
                            val title = ViewBindings.findChildViewById<TextView>(v, missingId)
                            if (title != null) {
                                binding = ConfirmDialogBinding(
                                    v as LinearLayout, icon, message, negative, positive, link, title
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(v: View, extras: Bundle?) {
        super.onViewCreated(v, extras)
        isCancelable = dialogCancelable
        binding.title.text = titleText
        binding.message.text = messageText
        binding.link.apply {
            // The link is shown only for non-empty linkText. Clicking it takes the negative path
            // and calls onNegativeClickedClicked.
            AppUtils.setVisible(this, !linkText.isNullOrEmpty())
            text = linkText
            setOnClickListener {
                listener?.let {
                    dismiss()
                    it.onNegativeClickedClicked()
                }
            }
        }
        // Copied into a local val so the smart cast to a non-null Int works on the mutable
        // property.
        val icon = iconRes
        if (icon != null) {
            binding.icon.setImageResource(icon)
            AppUtils.show(binding.icon)
        } else {
            AppUtils.hide(binding.icon)
        }
        binding.positive.apply {
            text = confirmText
            setOnClickListener {
                listener?.let {
                    dismiss()
                    it.onPositiveClicked()
                }
            }
        }
        // Without cancelButtonText, the negative button is hidden. With it, the button
        // dismisses the dialog and then calls onNegativeClickedClicked.
        cancelButtonText?.let {
            binding.negative.apply {
                text = it
                setOnClickListener {
                    listener?.let {
                        dismiss()
                        it.onNegativeClickedClicked()
                    }
                }
            }
        } ?: run {
            AppUtils.hide(binding.negative)
        }
        trackingLabel?.let {
            AppUtils.logEvent(
                ScreenViewEvent(
                    it, it
                )
            )
        }
    }

    /**
     * Both callbacks run after dismiss(). The link and the negative button both call
     * onNegativeClickedClicked.
     */
    interface DialogListener {
        fun onPositiveClicked()
        fun onNegativeClickedClicked()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
