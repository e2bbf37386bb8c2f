/*
 * Bottom sheet of actions for one call profile, built with the ManageProfileActivity that also
 * receives every action. onCreateView checks six required views in order and throws, naming the
 * first one missing. onViewCreated then sets the title from the profile's active state and maps
 * each row tap to a ProfileAction before dismissing. It also hides the activate and shortcut rows
 * depending on the profile's scheduleType and the device API level. binding is lateinit and filled
 * only by onCreateView, so onViewCreated must follow a successful onCreateView.
 */
package app.ui.profile

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.inject.BaseBottomSheetDialogFragment
import app.profiles.CallProfileBuilder
import app.ui.binding.ProfileOptionsBinding
import views.ViewFinder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity

class ProfileOptionsSheet(
    activity: ManageProfileActivity,
    private val selectedProfile: CallProfileBuilder
) : BaseBottomSheetDialogFragment() {
    private lateinit var binding: ProfileOptionsBinding
    /**
     * The activity is assigned as the listener, which compiles only because ManageProfileActivity
     * implements ProfileActionListener; the sheet holds that reference for its lifetime.
     */
    val listener: ProfileActionListener = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vB = layoutInflater.inflate(R.layout.bottom_sheet_profile_options, null)
        // Bind the views; a missing one fails with its resource name.
        var missingId = R.id.activate_profile
        val activateLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
        if (activateLayout != null) {
            missingId = R.id.close_option
            val closeLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
            if (closeLayout != null) {
                missingId = R.id.create_shortcut
                val shortcutLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
                if (shortcutLayout != null) {
                    missingId = R.id.share_profile
                    val shareLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
                    if (shareLayout != null) {
                        missingId = R.id.deactivate_profile
                        val deactivateLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
                        if (deactivateLayout != null) {
                            // The lookups run in the order activate, close, shortcut, share,
                            // deactivate, title, so the exception names the earliest missing one.
                            missingId = R.id.profile_title
                            val titleText = ViewFinder.findChild(vB, missingId) as TextView?
                            if (titleText != null) {
                                binding = ProfileOptionsBinding(
                                    vB as LinearLayout,
                                    activateLayout,
                                    closeLayout,
                                    shortcutLayout,
                                    shareLayout,
                                    deactivateLayout,
                                    titleText
                                )
                                return vB
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + vB.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An active profile gets the deactivate string as its title; an inactive one gets
        // activate.
        val title = if (selectedProfile.isActive) getString(R.string.deactivate) else getString(R.string.activate)
        binding.titleText.text = title
        binding.activateLayout.setOnClickListener {
            listener.onAction(ProfileAction.ActivateAction())
            dismiss()
        }
        // The deactivate_profile row reports EditAction.
        binding.deactivateLayout.setOnClickListener {
            listener.onAction(ProfileAction.EditAction())
            dismiss()
        }
        binding.shareLayout.setOnClickListener {
            listener.onAction(ProfileAction.ShareAction())
            dismiss()
        }
        // The visibility flag is true only on API 26 (O) or later and when scheduleType is not
        // "time_repeating". A null scheduleType counts as not equal, so it passes, while API 25
        // gives false whatever the schedule.
        AppUtils.setVisible(binding.shortcutLayout, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && selectedProfile.scheduleType!= "time_repeating")
        binding.shortcutLayout.setOnClickListener {
            // The create_shortcut row reports RemoveAction.
            listener.onAction(ProfileAction.RemoveAction())
            dismiss()
        }
        // The close row only dismisses and sends no action to the listener.
        binding.closeLayout.setOnClickListener {
            dismiss()
        }
        // The activate row's flag is false for "time_repeating" profiles. Its click listener is
        // attached beforehand either way.
        AppUtils.setVisible(binding.activateLayout, selectedProfile.scheduleType!= "time_repeating")
    }

    interface ProfileActionListener {
        fun onAction(action: ProfileAction)
    }

    /**
     * Every click creates a fresh instance without an equals override, so the listener should
     * check the subtype with is.
     */
    sealed class ProfileAction {
        class ActivateAction : ProfileAction()
        class EditAction : ProfileAction()
        class ShareAction : ProfileAction()
        class RemoveAction : ProfileAction()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
