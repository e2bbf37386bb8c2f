/*
 * Handles one click for one of five screens, picked by the kind code, and casts target to that
 * screen's type. Kind 0 opens the notes editor for a manually added note. Kind 1 disconnects the
 * call through the presenter. Kind 2 returns the picked videos to the caller. Kind 3 opens the
 * store's subscription-management page, and any other value starts an image pick. The cast happens
 * only when the view is clicked, so a kind paired with the wrong target throws ClassCastException
 * then, not when the listener is built.
 */
package app.ui.callbacks2

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.pexels.ui.activities.PexelVideoPicker
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import prefs.CallPreferences
import app.incall.CallFragment2
import app.incall.InCallPresenter
import app.playback.ContactSetupDialog
import app.analytics.logEvent
import app.analytics.showToast

/** Click actions for several screens; [kind] selects which one runs. */
class ActionClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as NotesFragment
                // The event is logged before the activity starts, so it is recorded even if the
                // launch fails.
                logEvent(AnalyticsEvent("NR_ADD_MANUALLY", 1))
                val i = Intent(fragment.context, NotesActivity::class.java)
                i.putExtra("NOTE_ACTION", "NOTE_ADD")
                i.putExtra("NOTE_FROM", "NOTE_FROM_MANUAL")
                fragment.startActivity(i)
            }
            1 -> {
                val fragment = target as CallFragment2
                (fragment.presenter as InCallPresenter).disconnectCall()
            }
            2 -> {
                val activity = target as PexelVideoPicker
                // A null adapter makes the click do nothing: no result is set and the picker stays
                // open.
                activity.adapter?.let { adapter ->
                    val selectedVideos = buildList {
                        // Each index is mapped through keyAt to an adapter position, so videos are
                        // collected in keyAt order; for example, keys 2 and 5 give items[2] then
                        // items[5].
                        for (position in 0 until adapter.selectedPositions.size()) {
                            val pos: Int = adapter.selectedPositions.keyAt(position)
                            add(adapter.items[pos])
                        }
                    }
                    selectedVideos.forEach {  video ->
                        activity.pexelsDetails.showDetails(video)
                    }
                    // The list is copied into an ArrayList to go into the Intent extra, and the
                    // result is set before finish() so the caller receives it.
                    activity.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("VIDEOS_LIST", ArrayList(selectedVideos))
                    })
                    activity.finish()
                }

            }
            3 -> {
                val activity = target as JoltProPackages
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
            }
            else -> {
                val dialog = target as ContactSetupDialog
                // With the permission granted, the ACTION_PICK gallery intent with request code 0
                // is used; otherwise the photo picker launcher runs, which needs no storage
                // permission.
                if (CallPreferences.hasPermission(dialog.requireContext())) {
                    logEvent(AnalyticsEvent("IMAGE_PICKER_OPENED", 1))
                    val intent = Intent(Intent.ACTION_PICK).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                    }
                    // If no activity can handle the pick intent, the launch throws, and the catch
                    // shows a toast instead of crashing.
                    try {
                        @Suppress("DEPRECATION")
                        dialog.startActivityForResult(intent, 0)
                    } catch (e: Exception) {
                        dialog.activity?.showToast(dialog.getString(R.string.image_picker_error))
                    }
                } else {
                    dialog.imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
            }
        }
    }
}
