/*
 * Runs one of seven click actions, chosen by caseIndex, each casting target to the type its branch
 * expects; any index above 5 is treated as a FeedbackSheet. The actions show a settings dialog on
 * the edit-profile screen, forward a share action from the profile sheet, open the call-status
 * intro, return to the ongoing call, open this app's store listing, trigger the skip button on the
 * categories screen, or send the user to leave a store review. Each branch depends only on its
 * cast target, so an index paired with the wrong type throws ClassCastException on click.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks
import android.content.Intent
import android.net.Uri
import android.view.View
import alerts.AlertDialogBuilder as AlertBuilder
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.playback.FeedbackSheet
import app.dialer.handlers.SettingsDialogAction as DialogSetup
import app.ui.profile.ProfileOptionsSheet
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.ui.activities.DownloadFromPlayStoreActivity
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.R

/**
 * Click listener shared by several screens; [caseIndex] selects the action run on [target].
 */
class RouteClickListener(@JvmField val target: ComponentCallbacks, @JvmField val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                target as EditProfileActivity
                target.apply {
                    // A null or empty selection does nothing; the dialog is shown only when at
                    // least one number is selected.
                    if (!selectedNumbers.isNullOrEmpty()) {
                        val setup = DialogSetup(this, 1)
                        val builder = AlertBuilder(this, R.style.AlertDialogCustom)
                        // Marking the dialog non-cancelable keeps back presses and outside taps
                        // from closing it; setup then fills the builder, which must happen before
                        // create() builds the dialog.
                        builder.params.cancelable = false
                        setup.invoke(builder)
                        builder.create().show()
                    }
                }
            }
            1 -> {
                target as ProfileOptionsSheet
                target.apply {
                    dismiss()
                    // Dismissed before the listener is told to share, matching the edit action in
                    // ActionClickListener.
                    listener.onAction(ProfileOptionsSheet.ProfileAction.ShareAction())
                }
            }
            2 -> {
                target as DialerActivityv2
                target.apply {
                    startActivity(Intent(this, CallStatusIntro::class.java))
                }
            }
            3 -> {
                target as MyCallServiceSystemRingtone
                target.apply {
                    // The overlay is hidden first; the ?. then skips returnToCall when
                    // getInstance() gives null.
                    target.hideCallCircle("backToCall on click")
                    CallManager.getInstance()?.returnToCall(false, false)
                }
            }
            4 -> {
                target as DownloadFromPlayStoreActivity
                target.apply {
                    // Any exception while starting the store page is printed and reported to the
                    // user with a short message instead of crashing.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + target.packageName)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.showMessage(this, getString(R.string.audio_route_failed))
                    }
                }
            }
            5 -> {
                target as AddCategories
                target.apply {
                    // Reuses the skip button's own click handler, since callOnClick runs its
                    // attached listener without a real touch.
                    binding.skip.callOnClick()
                }
            }
            else -> {
                target as FeedbackSheet
                target.apply {
                    AppUtils.logEvent(AnalyticsEvent("LEAVE_REVIEW_CLICKED", 1))
                    dismiss()
                    val uri: Uri = Uri.parse("market://details?id=" + activity?.packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it in a separate task each time.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    // Only ActivityNotFoundException triggers the web fallback, which is started
                    // without these flags and without its own catch.
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        // No store app available, fall back to the web listing
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + activity?.packageName)))
                    }
                }
            }
        }
    }
}
