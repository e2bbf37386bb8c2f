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
                val simpleExoPlayerAd = this.target as ProgressiveMediaPeriod
                if (!simpleExoPlayerAd.released) {
                    simpleExoPlayerAd.callback.onContinueLoadingRequested(simpleExoPlayerAd)
                }
            }
            1 -> {
                val groupDetailsFragment = this.target as GroupDetailFragment
                val list = groupDetailsFragment.contacts
                // Shows a randomly picked contact of the group in the header
                val ContactInfo = if (list.isEmpty()) null else list.random()
                // With an empty group the header shows the unknown-caller label, an empty contact
                // id and the fixed number below.
                val string = ContactInfo?.displayName() ?: groupDetailsFragment.getString(R.string.unknown_caller)
                val contactID = ContactInfo?.contactId ?: ""
                val number = ContactInfo?.phoneNumber() ?: "0123 456 789"
                val view = groupDetailsFragment.headerView
                val imageView = view?.findViewById(R.id.ivGroupProfile) as ImageView?
                val textView = view?.findViewById(R.id.tvGroupName) as TextView?
                val textView2 = view?.findViewById(R.id.tvGroupNumber) as TextView?
                textView?.text = string
                textView2?.text = number
                imageView?.background = null
                if (imageView != null) {
                    groupDetailsFragment.getContactsHelper().loadContactPhoto(contactID, imageView, string)
                }
                // Cancel the previous timer first so repeated runs leave only one pending
                // HeaderRefreshTask.
                val timer = groupDetailsFragment.refreshTimer
                timer?.cancel()
                groupDetailsFragment.refreshTimer = null
                val timer2 = Timer()
                groupDetailsFragment.refreshTimer = timer2
                // Runs once after 2000 ms on the Timer's own background thread, not the UI thread.
                timer2.schedule(HeaderRefreshTask(groupDetailsFragment), 2000L)
            }
            else -> {
                val assignContactsBackground = this.target as AssignContactsBackground
                assignContactsBackground.loadContacts()
            }
        }
    }
}
