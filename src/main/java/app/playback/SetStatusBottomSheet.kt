/*
 * A full-height bottom sheet for editing the user's call status, which is an emoji plus a line of
 * text. The caller sets callStatus and onStatusChanged before the view is created. onViewCreated
 * pre-fills the fields, wires up the emoji popup, and ties the save button's visibility to the
 * text. A save click, or Done on the keyboard, shows the progress indicator and launches
 * updateCallStatus in lifecycleScope. On success, that call reports back through onStatusChanged
 * and dismisses the sheet.
 */
package app.playback

import app.ui.binding.FragmentStatusBinding
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.R
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.analytics.setAnimatedVisibility
import app.emoji.EmojiPopupController
import app.backup.CallStatusHelper
import app.viewmodel.StatusViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SetStatusBottomSheet : Hilt_SetStatusBottomSheet() {

    @Inject
    lateinit var settings: JoltPreference

    @Inject
    lateinit var callStatusHelper: CallStatusHelper

    lateinit var ui: FragmentStatusBinding

    /**
     * This is read once in onViewCreated, so later changes do not refresh the fields. When it is
     * null, the emoji falls back to a default and the status text is empty.
     */
    var callStatus: CallStatus? = null

    /**
     * The default is a no-op, so callers may leave it unset. updateCallStatus calls it only after
     * a successful save.
     */
    var onStatusChanged: (CallStatus) -> Unit = {}

    /**
     * Scoped to the activity, so this sheet and the activity share one StatusViewModel instance.
     */
    val viewModel: StatusViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ui = FragmentStatusBinding.inflate(layoutInflater, null, false)

        return ui.root
    }

    override fun onStart() {
        super.onStart()
        // If the sheet container is not found, the !! throws. That exception is caught and
        // printed, and the sheet keeps its default size.
        try {
            // Stretch the sheet to the full screen height and open it expanded
            val fullHeight = resources.displayMetrics.heightPixels
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.apply {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                BottomSheetBehavior.from(this).apply {
                    // With the peek height equal to the full display height, even the collapsed
                    // state shows the whole sheet.
                    peekHeight = fullHeight
                    state = BottomSheetBehavior.STATE_EXPANDED
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(
                            bottomSheet: View,
                            newState: Int
                        ) {
                        }

                        override fun onSlide(
                            bottomSheet: View,
                            slideOffset: Float
                        ) {
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val binding = ui
        binding.saveStatus.setOnClickListener {
            // Swaps the save button for the progress indicator before the request.
            // updateCallStatus restores it on either outcome.
            setLoading(true)
            val newStatus = CallStatus(binding.emoji.text.toString(), binding.status.text.toString())
            // lifecycleScope cancels the request if the fragment is destroyed before it finishes.
            lifecycleScope.launch {
                updateCallStatus(newStatus)
            }
        }

        val popup = EmojiPopupController(
            ui.root,
            binding.emoji,
            EmojiTextSetter(binding)
        )
        binding.status.onFocusChangeListener = EmojiPopupFocusListener(popup)

        // Keeps the save button visible only while the trimmed text is non-empty, so "   " hides
        // it. Registering this before the setText below lets the pre-fill set the initial
        // visibility.
        binding.status.addTextChangedListener(
            afterTextChanged = { s: Editable? ->
                binding.saveStatus.setAnimatedVisibility(s.toString().trim().isNotEmpty())
            }
        )

        binding.emojiLayout.setOnClickListener {
            popup.toggle()
        }

        val status = callStatus
        // The fallback CallStatus is built only for its emoji, and its text is discarded.
        val statusEmoji = status?.emoji ?: CallStatus("\u26a1", "Click 'Update Status'").emoji
        binding.emoji.setText(statusEmoji)
        binding.status.setText(status?.status)

        binding.status.setOnEditorActionListener(
            SendOnEditorActionListener(binding)
        )
        binding.status.requestFocus()
    }

    /**
     * Shows exactly one of the progress indicator and the save button.
     */
    fun setLoading(isLoading: Boolean) {
        ui.progress.setAnimatedVisibility(isLoading)
        ui.saveStatus.setAnimatedVisibility(!isLoading)
    }
}
