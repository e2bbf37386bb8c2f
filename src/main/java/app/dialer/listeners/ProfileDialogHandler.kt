/*
 * Serves two screens chosen by discriminator. With 0 it fills the dialer's dialog builder: a
 * positive button wired through DialogConfirmListener with discriminator 0, and a cancel button
 * added through DialogHelper. Any other value treats param as the tapped profile. Without access
 * it only requests access; otherwise it records the selection, logs an analytics event and shows
 * the options sheet.
 */
package app.dialer.listeners

import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import appinit.AppInitListeners
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import app.utils.ActivityUtils
import core.AppContextHolder
import app.profiles.CallProfileBuilder
import app.ui.profile.ProfileOptionsSheet
import com.zenvovo.phoneapp.R

/**
 * Callbacks for two screens:
 *   - DialerFragment: dialog with a button that opens the system call
 *     settings, plus a second button
 *   - ManageProfileActivity: callback invoked when a profile item is
 *     tapped - opens the profile options sheet
 */
class ProfileDialogHandler(
    private val owner: Any,
    private val discriminator: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (discriminator) {
            // ── 0 = DialerFragment call-settings dialog ──
            0 -> {
                val fragment = owner as DialerFragment
                val builder = param as MaterialAlertDialogBuilder
                builder.setCancelable(true)
                builder.setMessage(R.string.profile_dnd_access_message)
                val useSettingsText = fragment.getString(R.string.open_settings)
                builder.setPositiveButton(
                    useSettingsText,
                    FunctionClickListener(DialogConfirmListener(fragment, 0))
                )
                val cancelText = fragment.getString(R.string.action_cancel)
                DialogHelper.attachTo(
                    AppCallbacks.createHandler(cancelText, "getString(...)", 0),
                    builder,
                    cancelText
                )
                // The return keeps the dialer branch from reaching the ManageProfileActivity cast
                // below, which would throw for a DialerFragment owner.
                return
            }
            else -> {}
        }
        val activity = owner as ManageProfileActivity
        // ── 1 = ManageProfileActivity profile click → open options sheet ──
        val profileBuilder = param as CallProfileBuilder
        // Returning here leaves `selectedProfile` unchanged when access is missing.
        if (!ActivityUtils.hasAccess(activity)) {
            activity.requestAccess()
            return
        }
        activity.selectedProfile = profileBuilder
        // Profile tap analytics
        val analyticsQueue = AppInitListeners.queue
        val app = AppContextHolder.application
        // With no application available the analytics event is skipped, but the sheet is still
        // shown.
        if (app != null) {
            ActivityUtils.logDebug("Analytics triggered " + "CL_PROFILE")
            FirebaseAnalytics.getInstance(app).logEvent("CL_PROFILE", null)
        }
        // The tag "profile_option" names the sheet in the activity's fragment manager.
        ProfileOptionsSheet(activity, profileBuilder)
            .show(activity.supportFragmentManager, "profile_option")
    }
}
