/*
 * Dispatches a click on an integer kind fixed at construction and casts target to the class that
 * kind requires, throwing ClassCastException on a mismatch. The branches reject an incoming call,
 * route in-call audio, leave the plan screen, open a video picker, or dismiss the referral dialog.
 * For the video picker, the media-permission check chooses between an ACTION_PICK intent, answered
 * under request code 1, and the pickVideoLauncher with a video-only request.
 */
package app.incall2

import android.content.Intent
import android.telecom.CallAudioState
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.incall.CallFragment2
import app.incall.InCallPresenter
import app.incall.menu.Logger
import app.permissions.PermissionHelper
import app.playback.ContactSetupDialog
import app.playback.ReferralDialogFragment
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.R

class FragmentClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as IncomingCallFragment
                // Clearing slideEnabled first makes updateSlideVisibility hide the slider, because
                // it shows only when both flags are true. The reject then goes to the host
                // listener, if one is attached.
                fragment.slideEnabled = false
                fragment.updateSlideVisibility(false)
                fragment.callListener?.onRejectCall()
            }
            1 -> {
                val fragment = target as CallFragment2
                // While button 0 is disabled the click does nothing, and nothing is logged.
                if (fragment.isButtonEnabled(0)) {
                    // The presenter is cast unconditionally, so a presenter of any other type
                    // throws here.
                    val presenter = fragment.presenter as InCallPresenter
                    Logger.log(
                        fragment,
                        "onAudioButtonClicked: " + CallAudioState.audioRouteToString(CallAudioManager.state.audioRoute)
                    )
                    if (fragment.isRouteSupported(2)) {
                        // Several routes are available, so let the user pick one
                        val intent = Intent(fragment.requireContext(), AudioRouteActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(intent)
                    } else {
                        // Without route 2 the button does no routing choice and only toggles the
                        // speakerphone.
                        presenter.toggleSpeakerphone()
                    }
                }
            }
            2 -> {
                (target as JoltProPackages).onBackPressed()
            }
            3 -> {
                val dialog = target as ContactSetupDialog
                val context = dialog.requireContext()
                if (PermissionHelper.hasMediaPermission(context)) {
                    // The event is logged only on the permission path and before the picker
                    // starts, so it also counts attempts that end in the failure toast.
                    AppUtils.logEvent(AnalyticsEvent("VIDEO_PICKER_OPENED", 1))
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "video/*"
                    // EXTRA_LOCAL_ONLY asks the picking app to return only content already on the
                    // device.
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                    try {
                        // The chosen video comes back to the dialog's activity-result callback
                        // under request code 1.
                        dialog.startActivityForResult(intent, 1)
                    } catch (e: Exception) {
                        // If the start fails, for example when no app handles ACTION_PICK, the
                        // toast appears only while the dialog is attached to an activity.
                        // Otherwise the failure is silent.
                        val activity = dialog.activity
                        if (activity != null) {
                            AppUtils.showToast(activity, dialog.getString(R.string.no_app_for_action))
                        }
                    }
                } else {
                    // Without the permission, fall back to the system media picker
                    dialog.pickVideoLauncher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                    )
                }
            }
            else -> {
                (target as ReferralDialogFragment).dismiss()
            }
        }
    }
}
