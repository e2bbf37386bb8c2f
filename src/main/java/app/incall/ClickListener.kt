/*
 * Handles clicks for two screens in one listener class, choosing the behavior by actionType and
 * casting target to fit. Action 0 expects a DialogHost and opens the notes screen for the active
 * call, with one note entry per participant. Any other value expects a CallWaitingSoundActivity
 * and toggles a preview of the selected sound. A target that doesn't match its actionType fails
 * with ClassCastException at click time, not at construction.
 */
package app.incall

import android.content.Intent
import android.view.View
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import app.backup.MediaSourceFactory
import app.backup.SoundState
import app.incall.menu.CallUtils
import app.notes.CallNoteItem
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.ContactInfoCache
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import java.util.ArrayList

// 0: add a note for the current call; otherwise toggle the call-waiting sound preview.
class ClickListener(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> with(target as DialogHost) {
                val callList = CallManager.getInstance().callList
                // If there is no active call, the click does nothing.
                callList.getActiveCall()?.let { call ->
                    val list = ArrayList<CallNoteItem>()
                    // When the call has property 1, it gets one entry per child call id; otherwise
                    // it gets a single entry for the call itself.
                    val isConference = call.hasProperty(1)
                    if (isConference) {
                        call.childCallIds.forEach {
                            val callObj = callList.getCallById(it)
                            val contactInfo = ContactInfoCache.getInstance(context).getInfo(callObj.id)
                            // A missing cached contact or number becomes an empty string, so every
                            // entry is still added.
                            val contactName = contactInfo?.name ?: ""
                            val number = CallUtils.getNumber(callObj.telecomCall) ?: ""
                            list.add(CallNoteItem(contactName, number, 1))
                        }
                    } else {
                        val contactInfo = ContactInfoCache.getInstance(context).getInfo(call.id)
                        val contactName = contactInfo?.name ?: ""
                        val number = CallUtils.getNumber(call.telecomCall) ?: ""
                        list.add(CallNoteItem(contactName, number, 1))
                    }
                    // An incoming call maps to 1 and any other call maps to 2.
                    val callType = if (call.logState.isIncoming) 1 else 2
                    AppUtils.logEvent(AnalyticsEvent("NR_ADD_NOTES_FROM_CALL", 1))
                    val intent = Intent(context, NotesActivity::class.java)
                    intent.putExtra("NOTE_ACTION", "NOTE_ADD")
                    intent.putExtra("NOTE_FROM", "NOTE_FROM_CALL")
                    intent.putExtra("CALL_TYPE", callType)
                    intent.putExtra("CALL_TIME", call.getCallTime())
                    intent.putExtra("CALL_NUMBER", list)
                    startActivity(intent)
                }
            }
            else -> with(target as CallWaitingSoundActivity) {
                // A non-null previewPlayer is treated as playing, so a click while it is set only
                // releases it.
                if (previewPlayer != null) {
                    releasePreview()
                } else {
                    releasePreview()
                    // This sentinel value has no asset behind it, so a toast is shown and no
                    // player is created.
                    if (selectedSound == "CALL_WAITING_NO_SOUND") {
                        AppUtils.showToast(this, getString(R.string.call_waiting_no_sound_selected))
                    } else {
                        // Requires the sound list to be initialized
                        callWaitingSound
                        previewPlayer = MediaSourceFactory.create(this, "asset:///" + SoundState.assetFileName(selectedSound))
                        // The label switches to the stop text, and since previewPlayer is now set,
                        // the next click goes to the release branch.
                        binding.previewButton.text = getString(R.string.call_waiting_stop_preview)
                    }
                }
            }
        }
    }
}
