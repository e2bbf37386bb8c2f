/*
 * Runs one of several screen actions when a view is clicked, chosen by the integer code fixed at
 * construction. [target] is cast to the type that code expects, so a mismatched pair throws
 * ClassCastException only when the click happens. Code 2 collects name and number entries for the
 * active call and opens the notes screen with them. Code 3 opens an audio player for the current
 * recording. Any code outside 0 to 4 reloads the contacts fragment.
 */
package app.ui.listeners

import app.analytics.AppUtils
import app.incall.menu.CallUtils
import app.incall.CallFragment2
import analytics.AnalyticsEvent
import app.notes.CallNoteItem
import app.playback.AddBackgroundSheet
import app.playback.AudioPlayerFragment
import app.playback.ContactsFragment2
import app.screens.ClickFragment
import android.content.Intent
import android.telecom.Call
import android.view.View
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallInfo2
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.ContactInfoCache as ContactCache
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder

/**
 * Click listener shared by several screens; [action] selects which screen action runs on [target].
 */
class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Code 0 must be built with a ReminderFragment, and its binding must be non-null
                // by the time the view is clicked.
                val frag = target as ReminderFragment
                frag.listener?.remindMe(frag.binding!!.remindMe)
            }

            1 -> {
                val frag = target as ClickFragment
                frag.getController().onClicked()

            }

            2 -> {
                val fragment = target as CallFragment2
                val callManager = CallManager.getInstance()
                val callInfo2: CallInfo2 = callManager.callInfo2
                // With no active call this branch does nothing: no event is logged and no screen
                // opens.
                val callInfo: CallInfo? = callInfo2.getActiveCall()

                // We can only add call note if we have callInfo.
                if (callInfo != null) {
                    val numbers: ArrayList<CallNoteItem> = ArrayList()
                    // With the hold capability, one entry is built per child call id; otherwise
                    // one entry is built for the active call. Two child ids give two items. An
                    // empty childCallIds list leaves the list empty, but the notes screen still
                    // opens.
                    if (callInfo.hasCapability(Call.Details.CAPABILITY_HOLD)) {
                        for (id in callInfo.childCallIds) {
                            // A missing cache entry or name falls back to an empty string, so
                            // every item gets a non-null name and number.
                            val name: String = ContactCache.getInstance(fragment.context)
                                .getCachedEntry(
                                    callInfo2
                                        .getCallById(id)
                                        .contactKey
                                )?.name
                                ?: ""
                            // The child call is looked up again by id to read its handle.
                            val number: String = CallUtils.getNumber(callInfo2.getCallById(id).handle) ?: ""
                            val noteItem = CallNoteItem(name, number, 1)
                            numbers.add(noteItem)
                        }
                    } else {
                        val name: String =
                            ContactCache.getInstance(fragment.context)
                                .getCachedEntry(
                                    callInfo.contactKey
                                )?.name
                            ?: ""
                        val number: String = CallUtils.getNumber(callInfo.handle) ?: ""

                        val noteItem = CallNoteItem(name, number, 1)
                        numbers.add(noteItem)
                    }

                    // Incoming calls are sent as CALL_TYPE 1, and any other call as 2.
                    val callType = if (callInfo.details.isIncoming) {
                        1
                    } else {
                        2
                    }

                    AppUtils.logEvent(AnalyticsEvent("NR_ADD_NOTES_FROM_CALL", 1))

                    val intent = Intent(fragment.context, NotesActivity::class.java)
                    intent.putExtra("NOTE_ACTION", "NOTE_ADD")
                    intent.putExtra("NOTE_FROM", "NOTE_FROM_CALL")
                    intent.putExtra("CALL_TYPE", callType)
                    intent.putExtra("CALL_TIME", callInfo.getCallTime())
                    // The list goes through the Serializable putExtra overload, since ArrayList is
                    // Serializable.
                    intent.putExtra("CALL_NUMBER", numbers)
                    fragment.startActivity(intent)
                }
            }

            3 -> {
                val activity = target as AudioRecorder
                // A null recordingFile makes the click do nothing.
                activity.recordingFile?.let {
                    val url: String = it.getAbsolutePath()
                    val audioPlayerFragment = AudioPlayerFragment()
                    audioPlayerFragment.pendingUrl = url
                    audioPlayerFragment.autoPlay = false
                    // The player is given its path and autoPlay value before show() and is
                    // registered under the tag "audioplayer".
                    audioPlayerFragment.show(activity.supportFragmentManager, "audioplayer")
                }
            }

            4 -> {
                val frag = target as AddBackgroundSheet
                AppUtils.logEvent(AnalyticsEvent("ADD_CAT_VIDEO_BS", 1))
                // The sheet is dismissed before its listener gets the video choice.
                frag.dismiss()
                frag.listener?.onSelect(AddBackgroundSheet.CategoryClickEvent.VideoChoice)
            }

            else -> {
                // Every code other than 0 to 4 ends here.
                val frag = target as ContactsFragment2
                frag.reload(true)
            }
        }
    }

}
