/*
 * Runs one of three actions on a target chosen by kind. Kind 0 asks a media period's callback to
 * continue loading unless the period was released. Kind 1 fills a group header with a random
 * contact and arms a timer for the next refresh. Any other kind reloads contacts on an
 * assign-contacts background.
 */
package runnables

import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.source.MediaPeriod as ProgressiveMediaPeriod
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import java.util.Timer
import tasks.HeaderRefreshTask

/**
 * Kind 0 expects a ProgressiveMediaPeriod, kind 1 a GroupDetailFragment and any other kind an
 * AssignContactsBackground; a mismatch throws ClassCastException.
 */
class UiActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val mediaPeriod = this.target as ProgressiveMediaPeriod
                if (!mediaPeriod.released) {
                    mediaPeriod.callback.onContinueLoadingRequested(mediaPeriod)
                }
            }
            1 -> {
                val groupDetailsFragment = this.target as GroupDetailFragment
                val list = groupDetailsFragment.contacts
                // Shows a randomly picked contact of the group in the header
                val contact = if (list.isEmpty()) null else list.random()
                // An empty group gives a null contact, so the name falls back to the
                // unknown-caller string, the id to an empty string and the number to a fixed digit
                // string.
                val name = contact?.displayName() ?: groupDetailsFragment.getString(R.string.unknown_caller)
                val contactID = contact?.contactId ?: ""
                val number = contact?.phoneNumber() ?: "0123 456 789"
                val view = groupDetailsFragment.headerView
                // Each lookup is nullable, so a missing header or view just skips that update; the
                // photo is loaded only when the image view exists.
                val imageView = view?.findViewById(R.id.ivGroupProfile) as ImageView?
                val nameView = view?.findViewById(R.id.tvGroupName) as TextView?
                val numberView = view?.findViewById(R.id.tvGroupNumber) as TextView?
                nameView?.text = name
                numberView?.text = number
                imageView?.background = null
                if (imageView != null) {
                    groupDetailsFragment.getContactsHelper().loadContactPhoto(contactID, imageView, name)
                }
                // Cancelling the previous Timer before creating a new one leaves at most one
                // pending refresh, so HeaderRefreshTask fires once, 2000 ms after the latest run,
                // on the Timer's own thread.
                groupDetailsFragment.refreshTimer?.cancel()
                groupDetailsFragment.refreshTimer = null
                val timer = Timer()
                groupDetailsFragment.refreshTimer = timer
                timer.schedule(HeaderRefreshTask(groupDetailsFragment), 2000L)
            }
            else -> {
                val assignContactsBackground = this.target as AssignContactsBackground
                assignContactsBackground.loadContacts()
            }
        }
    }
}
