/*
 * Routes a click to one of several screens. The constructor's actionId picks the branch, and
 * target is cast to the type that branch expects, so a mismatched pair fails with
 * ClassCastException when the click happens. The branches cover the answer screen's remind action,
 * adding a note from the active call, opening the add-background sheet, the restore-from-backup
 * flow, finishing the video trimmer and picking a photo in the media options sheet. Nothing is
 * kept between clicks: each value is read fresh from the target or from shared singletons.
 */
package app.incall3

import android.content.Intent
import android.telecom.Call
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.getPrefs
import app.analytics.logEvent
import analytics.AnalyticsEvent
import core.AppContextHolder
import app.incall.CallFragment
import app.notes.CallNoteItem
import app.phone.formatNumber
import app.playback.AddBackgroundSheet
import app.playback.MediaOptionsSheet
import analytics.EventLogger
import app.work.BackupWorkScheduler
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.ContactLookup
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import kotlinx.coroutines.launch
import com.zenvovo.phoneapp.R

class ClickDispatcher(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            // Does nothing when the fragment has no listener attached.
            0 -> (target as InCallAnswerFragment).let { frag ->
                frag.listener?.onRemind()
            }

            1 -> with(target as CallFragment) {
                val state = CallManager.getInstance().callState
                // With no primary call, nothing below runs: no analytics event is logged and no
                // screen opens.
                val currentCall = state.primaryCall()
                val callNoteItem = ArrayList<CallNoteItem>()
                if (currentCall != null) {
                    if (currentCall.hasCapability(Call.Details.CAPABILITY_HOLD)) {
                        // call is a conference
                        val conferences: List<String> = currentCall.getChildCallIds()
                        // Each child call becomes one note entry. A child whose contact lookup
                        // returns null is skipped by continue, so two children with one unknown
                        // number yield a single entry.
                        for (id in conferences) {
                            val conferenceCall = state.callById(id)
                            val contact =
                                ContactLookup.from(context).findByKey(conferenceCall.id)
                                    ?: continue
                            callNoteItem.add(
                                CallNoteItem(
                                    contact.displayName ?: "",
                                    state.callById(id).number.formatNumber() ?: "",
                                    1
                                )
                            )
                        }
                    } else {
                        // not a conference
                        val contact = ContactLookup.from(context)
                            .findByKey(currentCall.id)
                        // A single call is always listed, and an unknown caller gets an empty name
                        // rather than being dropped.
                        val callerId = contact?.displayName ?: ""
                        callNoteItem.add(
                            CallNoteItem(
                                callerId,
                                currentCall.number.formatNumber() ?: "",
                                1
                            )
                        )
                    }
                    // CALL_TYPE is 1 for an incoming call and 2 for every other direction.
                    val isCall =
                        if (currentCall.direction.isIncoming)
                            1
                        else
                            2
                    logEvent(AnalyticsEvent("NR_ADD_NOTES_FROM_CALL", 1))
                    Intent(context, NotesActivity::class.java).apply {
                        putExtra("NOTE_ACTION", "NOTE_ADD")
                        putExtra("NOTE_FROM", "NOTE_FROM_CALL")
                        putExtra("CALL_TYPE", isCall)
                        putExtra("CALL_TIME", currentCall.callTime())
                        // The whole list goes under CALL_NUMBER, and ArrayList selects the
                        // Serializable overload of putExtra.
                        putExtra("CALL_NUMBER", callNoteItem)
                    }.also {
                        startActivity(it)
                    }
                }
            }

            2 -> (target as CategoriesActivity).also {
                // The wrapping listener is assigned before show, so it is in place when the sheet
                // appears.
                val listener = CategoriesActivity.CategoryClickListener(it)
                AddBackgroundSheet().apply {
                    this.listener = listener
                    show(it.supportFragmentManager, "add_bs")
                }
            }

            // isPro is true only when is_user_purchased holds a non-empty string. With no
            // application, let yields null, isNullOrEmpty is true, and the user counts as not pro.
            3 -> (target as RestoreBackupActivity).also { it ->
                val isPro = !AppContextHolder.application?.let { app ->
                    getPrefs(app).getString("is_user_purchased", "")
                }.isNullOrEmpty()
                // Non-pro users only see the paywall; the pro branch below is skipped because it
                // tests the same value.
                if (!isPro) {
                    logEvent(AnalyticsEvent("PRO_FROM_RESTORE_PAGE", 1))
                    it.showPaywall(R.string.pro_backup_restore, null)
                }

                if (isPro) {
                    // Sign-in runs in the activity's lifecycle coroutine scope, so it is cancelled
                    // if the activity is destroyed; the restore itself waits for a later click.
                    if (!it.googleDriveHelper.isSignedIn()) {
                        it.lifecycleScope.launch {
                            it.googleDriveHelper.handleSignIn()
                        }
                    } else {
                        EventLogger.log("RESTORE_NOW", 1)
                        // With a backup chosen, its name is stored as RESTORE_FILE_ID and the
                        // restore is handed to a background worker; with none chosen, loadBackup
                        // runs instead.
                        if (it.selectedBackupName.isNotEmpty()) {
                            val backupHelper = it.backupHelper
                            val value = it.selectedBackupName
                            val editor = backupHelper.preferences.sharedPreferences.edit()
                            editor.putString("RESTORE_FILE_ID", value)
                            // commit writes synchronously, so the value is persisted before the
                            // worker is scheduled on the next line.
                            editor.commit()
                            BackupWorkScheduler.scheduleWorker(
                                RestoreWorker::class.java,
                                "RESTORE_WORKER"
                            )
                        } else {
                            it.loadBackup()
                        }
                    }
                }
            }

            4 -> ActVideoTrimmer.finishTrimming(target as ActVideoTrimmer)

            else -> {
                // Any actionId outside 0 to 4 lands here: the sheet is dismissed first, then its
                // listener, if any, receives a photo choice.
                with(target as MediaOptionsSheet) {
                    dismissSheet()
                    listener?.onSelect(MediaOptionsSheet.MediaChoice.PhotoChoice())
                }
            }
        }
    }
}
