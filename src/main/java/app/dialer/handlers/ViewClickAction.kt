/*
 * Handles clicks for a CallHistory screen, a call-actions dialog, a profile editor, the recorder
 * and a referral sheet, choosing by kind and casting target to match. Kind 0 opens a known
 * contact, or offers call and message options for an unknown number. Kind 1 marks the dialog
 * closed and notifies its listener, kind 2 opens a time picker and kind 3 toggles recording. Any
 * other kind dismisses the referral sheet.
 */
package app.dialer.handlers

import android.app.TimePickerDialog
import android.view.View
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import calldialog.CallActionsDialog
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import listeners.ContactOptionListener
import pickers.TimeSetListener
import app.playback.ReferralOptionsSheet
import java.util.Calendar

class ViewClickAction(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as CallHistory
                val call = activity.call!!
                // The contact ids -1 and -404 lead to the options list; any other id opens the
                // contact.
                if (call.contactId != -1 && call.contactId != -404) {
                    CallLogUtils.openContact(call.contactId, activity)
                } else {
                    // The call is read again and checked for null; when the number is null,
                    // nothing is shown.
                    val c = activity.call
                    if (c != null) {
                        val n = c.number
                        if (n != null) {
                            val builder = MaterialAlertDialogBuilder(activity, R.style.AlertDialogCustom)
                            builder.setCancelable(false)
                            // ContactOptionListener receives the index of the chosen item, so call
                            // must stay first and message second.
                            builder.setItems(
                                listOf(activity.getString(R.string.option_call), activity.getString(R.string.option_message)).toTypedArray(),
                                ContactOptionListener(1, n, activity)
                            )
                            builder.create().show()
                        }
                    }
                }
            }
            1 -> {
                val dialog = target as CallActionsDialog
                // The closed state is set through both the field and setOpenState before the
                // listener's onClose runs.
                dialog.isOpen = false
                dialog.setOpenState(false)
                dialog.listener?.onClose()
            }
            2 -> {
                val activity = target as EditProfileActivity
                // The calendar is created on first use and kept on the activity, so each later
                // click reuses the same Calendar.
                if (activity.calendar == null) activity.calendar = Calendar.getInstance()
                val show = TimePickerDialog(
                    activity,
                    TimeSetListener(activity),
                    activity.calendar?.get(Calendar.HOUR_OF_DAY)!!,
                    activity.calendar?.get(Calendar.MINUTE)!!,
                    false
                )
                show.show()
            }
            3 -> {
                val r = target as AudioRecorder
                // Each click starts or stops recording, depending on isRecording.
                if (r.isRecording) r.stopRecording() else r.startRecording()
            }
            else -> {
                val sheet = target as ReferralOptionsSheet
                sheet.dismiss()
            }
        }
    }
}
