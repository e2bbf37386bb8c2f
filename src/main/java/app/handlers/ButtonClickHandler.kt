/*
 * Click listener that runs one of four unrelated actions chosen by kind, casting target to the
 * type each branch expects. Kind 0 dismisses the pro card on the dialer, logging analytics and
 * saving two preference flags. Kind 1 toggles a selection state. Kind 2 opens the referral screen
 * or starts sign-in. Any other kind shows a non-cancelable dialog on the tabs screen.
 */
package app.handlers

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.selection.SelectionController
import app.selection.SelectionListener
import app.analytics.formatDate
import app.analytics.hide
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import kotlinx.coroutines.launch
import app.handlers.DialogCallbackDispatcher as DialogSetup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class ButtonClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as DialerActivityv2
                // A missing binding or checkbox counts as unchecked, so the never-show flag is
                // saved as false.
                val dontAsk = activity.buyProBinding?.checkBox?.isChecked ?: false
                Analytics.logEvent("HOME_BUY_CARD_DISMISS", 1)
                if (dontAsk) Analytics.logEvent("HOME_BUY_CARD_NEVER_SHOW", 1)
                val editor = activity.joltPreferences.inner.edit()
                // The key ends in today's date in the dd MMM yyyy pattern, so each new day uses a
                // fresh key that has no stored false.
                editor.putBoolean(
                    "can_show_pro_home_" + formatDate(
                        System.currentTimeMillis(), "dd MMM yyyy"
                    ), false
                )
                editor.apply()
                editor.apply()
                val dontShowEditor = activity.joltPreferences.inner.edit()
                dontShowEditor.putBoolean("dont_show_this_again", dontAsk)
                dontShowEditor.apply()
                dontShowEditor.apply()
                activity.buyProBinding?.card?.hide()
                activity.onProCardClosed()
            }
            1 -> {
                val controller = target as SelectionController
                // Acts only when position 3 is selected: it reports the inverted flag, then
                // disables action 3.
                if (controller.isSelectedAt(3)) {
                    (controller.listener as SelectionListener).onSelectionChanged(!controller.flag)
                    controller.setActionEnabled(3, false)
                }
            }
            2 -> {
                val activity = target as JoltProPackages
                // The referral screen needs both a signed-in googleDriveHelper and a stored
                // session. Otherwise sign-in runs in a coroutine tied to the activity's lifecycle.
                if (activity.googleDriveHelper.isSignedIn() && activity.joltPreferences.getSession() != null) {
                    activity.openReferral()
                } else activity.lifecycleScope.launch { activity.signIn() }
            }
            else -> {
                val activity = target as TabsActivity
                val setup = DialogSetup(activity, 3)
                val builder = alerts.AlertDialogBuilder(activity, R.style.AlertDialogCustom) // DialogSetup (kind 3) fills an AlertDialogBuilder
                builder.setCancelable(false)
                setup.invoke(builder)
                builder.create().show()
            }
        }
    }
}
