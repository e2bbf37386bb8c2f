/*
 * Routes a click to one of five screens by the type given at construction, casting the untyped
 * target to the class that branch expects. The branches clear the dialer input and may open notes
 * search, assign a contact with a toast on failure, show the in-call conference manager, resend an
 * OTP, or save a call status through a coroutine.
 */
package app.dialer.listeners

import android.view.View
import app.analytics.hideView
import app.analytics.showToast
import coroutines.CoroutineLauncher
import app.analytics.navController
import app.incall.DialogHost
import app.lifecycle.scopeOf
import app.playback.SetStatusBottomSheet
import app.playback.UpdateCallStatusCoroutine
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.google.android.material.textfield.TextInputEditText
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.vanniktech.emoji.EmojiEditText

class MultiClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // DialerFragment: clear the input and navigate when hosted in DialerActivityv2
                val fragment = target as DialerFragment
                fragment.binding.dialedNumber.setText(null)
                // Navigation happens only when the host activity is a DialerActivityv2; otherwise
                // clearing the number is the only effect.
                fragment.activity?.let {
                    if (it is DialerActivityv2) {
                        fragment.navController.navigate(R.id.action_dialerFragment_to_notesSearchFragment2, null, null)
                    }
                }
            }
            1 -> {
                // ContactDetailActivity: assign the contact, toast on failure
                val activity = target as ContactDetailActivity
                // With no contact the block still yields success, so no toast shows; any exception
                // from assignContact is printed and turned into a failure, which shows the
                // action_failed toast.
                val result = try {
                    if (activity.contact != null) {
                        activity.assignContact()
                    }
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure(e)
                }
                if (result.exceptionOrNull() != null) {
                    activity.showToast(activity.getString(R.string.action_failed))
                }
            }
            2 -> {
                // DialogHost: Show conference manager
                val fragment = target as DialogHost
                // The cast is nullable, so a host with no activity leaves the conference manager
                // alone; an activity of another class would throw.
                val activity = fragment.activity as MainCallActivity?
                activity?.setConferenceManagerShown(true)
            }
            3 -> {
                // SmsVerification: Resend OTP
                val verification = target as SmsVerification
                verification.ui.i.hideView()
                verification.ui.e.setText(null)
                verification.sendOtp()
            }
            else -> {
                // SetStatusBottomSheet: Update status
                val sheet = target as SetStatusBottomSheet
                // Loading is switched on before launch and is not switched off anywhere in this
                // listener.
                sheet.setLoading(isLoading = true)
                // An empty field falls back to the matching field of a default CallStatus, so
                // blank inputs still submit a complete status.
                val emoji = (sheet.ui.emoji as EmojiEditText).text.toString().ifEmpty { CallStatus("\u26a1", "Click 'Update Status'").emoji }
                val status = (sheet.ui.status as TextInputEditText).text.toString().ifEmpty { CallStatus("\u26a1", "Click 'Update Status'").status }

                CoroutineLauncher.launch(
                    coroutineContext = sheet.scopeOf(),
                    coroutine = UpdateCallStatusCoroutine(
                        host = sheet,
                        newStatus = CallStatus(emoji = emoji, status = status),
                    )
                )
            }
        }
    }
}
