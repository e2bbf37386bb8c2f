/*
 * Click listener with two actions chosen by actionId. Id 0 flips the favorite state of the contact
 * on the detail screen, saving the change in the background and updating the icon at once. Any
 * other id logs an event and opens a system audio picker for the ringtone screen.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import app.inject.BaseActivity
import analytics.AnalyticsEvent as TrackEventTask
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

class ToggleOrPickClickListener(val target: BaseActivity, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val activity = target as ContactDetailActivity
                with(activity) {
                    // The current state comes from the favorite view's tag, where tag 1 means
                    // favorite. Any other tag, including null, counts as not favorite, so the
                    // click makes the contact a favorite.
                    val newIsFavorite = binding.contactDetailFavorite.tag != 1
                    AppUtils.runInBackground(
                        ContactSaveAction(
                            activity,
                            if (newIsFavorite) 1 else 0
                        )
                    )
                    // The in-memory starred flag and the icon change immediately, without waiting
                    // for the background save to finish or succeed.
                    contact?.starred = if (newIsFavorite) 1 else 0

                    updateFavoriteIcon()
                }

            }

            else -> {
                val activity = target as RingtoneSettingActivity
                with(activity) {
                    AppUtils.runInBackground(TrackEventTask("AUDIO_PICKER_OPENED", 1))
                    val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
                    getContentIntent.type = "audio/*"
                    try {
                        // Request code 2 tags the picked audio when the result returns to the
                        // activity. If no app handles GET_CONTENT, the exception becomes a toast.
                        startActivityForResult(getContentIntent, 2)
                    } catch (e: Exception) {
                        AppUtils.showToast(
                            activity,
                            getString(R.string.no_app_found_for_picking)
                        )
                    }
                }

            }
        }
    }
}
