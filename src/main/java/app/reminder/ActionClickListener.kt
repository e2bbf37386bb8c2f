/*
 * Routes one View click to one of several actions, chosen by the integer kind given at
 * construction, casting the untyped target to the class that branch expects. Kind 0 closes a
 * preview controller, 1 opens the notes screen for the current call, 2 selects a plan, 3 shows a
 * status bottom sheet, 4 opens ringtone settings for a contact, and any other value dismisses a
 * bottom sheet.
 */
package app.reminder

import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import app.common.Toaster
import analytics.AnalyticsEvent
import app.handlers.MultiActionLambda2
import app.incall.CallUiHost
import app.incall.menu.CallUtils
import app.notes.CallNoteItem
import app.playback.ActionBottomSheet
import app.playback.ContactSetupDialog
import app.playback.SetStatusBottomSheet
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.ContactInfoCache as ContactCache
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.R

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    // Every branch casts target without a check, so the kind and target passed to the constructor
    // must agree or the click throws.
    when (kind) {
      0 -> (target as PreviewFragment).controller().close()
      1 -> {
        val host = target as CallUiHost
        val callList = CallManager.getInstance().callList
        val call = callList.getPrimaryCall()
        // With no primary call the click does nothing, and no analytics event is logged.
        if (call != null) {
          val numbers = ArrayList<CallNoteItem>()
          if (call.hasProperty(1)) {
            // Conference call: add an entry for every child call
            for (childId in call.childCallIds) {
              // Each child call is looked up by id twice, once for its contact key and once for
              // its telecom call; a missing cache entry or number becomes an empty string.
              val info = ContactCache.getInstance(host.context).getEntry(callList.getCallById(childId).contactKey)
              val name = info?.name ?: ""
              val number = CallUtils.getNumber(callList.getCallById(childId).telecomCall) ?: ""
              numbers.add(CallNoteItem(name, number, 1))
            }
          } else {
            val info = ContactCache.getInstance(host.context).getEntry(call.contactKey)
            val name = info?.name ?: ""
            val number = CallUtils.getNumber(call.telecomCall) ?: ""
            numbers.add(CallNoteItem(name, number, 1))
          }
          // Incoming calls are sent as CALL_TYPE 1 and every other call as 2.
          val callType = if (call.callInfo.isIncoming) 1 else 2
          AppUtils.logEvent(AnalyticsEvent("NR_ADD_NOTES_FROM_CALL", 1))
          val intent = Intent(host.context, NotesActivity::class.java)
          intent.putExtra("NOTE_ACTION", "NOTE_ADD")
          intent.putExtra("NOTE_FROM", "NOTE_FROM_CALL")
          intent.putExtra("CALL_TYPE", callType)
          intent.putExtra("CALL_TIME", call.getCallStartTime())
          intent.putExtra("CALL_NUMBER", numbers)
          host.startActivity(intent)
        }
      }
      2 -> (target as JoltProPackages).selectPlan(0, true)
      3 -> {
        val intro = target as CallStatusIntro
        val status = intro.selectedStatus
        // The sheet starts from the screen's current selection and reports the user's choice back
        // through this callback.
        val callback = MultiActionLambda2(intro, 1)
        val sheet = SetStatusBottomSheet()
        sheet.currentStatus = status
        sheet.onStatusSelected = callback
        sheet.show(intro.supportFragmentManager, "set_status")
      }
      4 -> {
        val dialog = target as ContactSetupDialog
        var blocked = false
        if (dialog.settings.isCustomRingingEnabled()) {
          val contacts = dialog.assignedContacts
          if (contacts.isRingingVideoOrCustomAudio() || !contacts.isContactAssigned()) {
            blocked = true
          }
        }
        val contacts = dialog.assignedContacts
        if (blocked && !contacts.isContactAssigned()) {
          Toaster.show(R.string.contact_blocked, dialog.requireContext())
        } else {
          // The flag is set on the dialog before launch, because the result comes back through the
          // dialog's ringtoneLauncher rather than to this listener.
          dialog.ringtoneSettingsOpened = true
          val intent = Intent(dialog.requireActivity(), RingtoneSettingActivity::class.java)
          intent.putExtra("RINGING_TYPE", contacts.ringingType)
          intent.putExtra("RINGTONE_PATH", contacts.ringingMediaPath)
          // VIDEO_PATH carries mediaPath only when mediaType is MEDIA_VIDEO; for any other media
          // type it is an empty string.
          intent.putExtra("VIDEO_PATH", if (contacts.mediaType == "MEDIA_VIDEO") contacts.mediaPath else "")
          intent.putExtra("CUSTOM_CONTACT_GROUP", true)
          dialog.ringtoneLauncher.launch(intent)
        }
      }
      else -> (target as ActionBottomSheet).dismiss()
    }
  }
}
