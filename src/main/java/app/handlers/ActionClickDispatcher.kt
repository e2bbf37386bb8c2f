/*
 * Routes a click to one of four actions chosen by the kind given at construction, casting owner to
 * the screen that kind expects. Kind 0 moves the dialer screen toward its dialpad, 1 forwards to
 * the in-call fragment's action listener, and 2 dials a note's contact. Any other value opens the
 * ringtone settings screen, seeded from the current call screen config. Owner and kind must be
 * paired correctly, since a mismatched owner throws a ClassCastException at click time.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.analytics.Analytics
import calls.CallLogUtils
import app.config.CallScreenConfigFactory
import app.incall2.InCallFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen

class ActionClickDispatcher(
    val owner: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 ->
                // openDialer listener
                (owner as DialerActivityv2).apply {
                    val destinationId = currentDestinationId
                    // From the history destination it navigates by the action to the dialpad; from
                    // any other destination it falls back to openDialerTab with false.
                    if (destinationId == R.id.historyFragment)
                        navController.navigate(R.id.action_historyFragment_to_dialpadFragment, null, null)
                    else
                        DialerActivityv2.openDialerTab(this, false)
                }

            1 ->
                (owner as InCallFragment).let { f ->
                    f.actionListener?.onActionClick()
                }

            2 ->
                // call the note's only contact
                (owner as NotesActivity).let { a ->
                    if (a.note.contacts.isNotEmpty() && a.note.contacts.size == 1) {
                        Analytics.logEvent("NR_ACTION_CALL_FROM_VIEW", 1)
                        CallLogUtils.dial(a, a.note.contacts.last().number)
                    }
                }

            else ->
                // openRingtonePicker
                (owner as CustomizeCallScreen).apply {
                    val config = CallScreenConfigFactory.currentConfig()
                    val intent = Intent(
                        this.requireActivity(),
                        RingtoneSettingActivity::class.java
                    )
                        .apply {
                            putExtra("RINGING_TYPE", config.ringingType)
                            putExtra("RINGTONE_PATH", config.ringingMediaPath)
                            // The video path is filled only for the video media type; any other
                            // type sends an empty string.
                            putExtra(
                                "VIDEO_PATH",
                                if (config.mediaType == "MEDIA_VIDEO") config.mediaPath else ""
                            )
                        }
                    mediaPickerLauncher.launch(intent)
                }
        }
    }
}
