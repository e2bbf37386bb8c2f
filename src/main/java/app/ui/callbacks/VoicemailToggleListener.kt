/*
 * Handles the voicemail switch on the voicemail settings screen, acting only on changes made while
 * the switch is pressed. It reads a stored purchase marker from the default preferences. An empty
 * or missing marker shows a purchase prompt and reverts the switch. Turning the switch off while
 * CallPreferences reports enabled forces it back on and shows a non-cancelable dialog instead. Any
 * other change is logged, written to VOICEMAIL_SETTING and followed by a view refresh.
 */
package app.ui.callbacks

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.analytics.AppUtils
import app.analytics.Analytics
import appinit.AppInitListeners
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import alerts.AlertDialogBuilder
import app.backup.PreferenceWriter
import telephony.CallPreferences

class VoicemailToggleListener(

    private val activity: VoicemailSetting

) : CompoundButton.OnCheckedChangeListener {



    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {

        // Limits handling to changes made while the user presses the switch, so plain setChecked
        // calls from code are ignored here.
        if (button.isPressed) {

            val application = AppInitListeners.application

            var purchaseItem = ""

            // With no application instance, purchaseItem stays empty and is treated as not
            // purchased.
            if (application != null) {

                val storedItem = AppUtils.defaultPrefs(application).getString("is_user_purchased", "")

                if (storedItem != null) {

                    purchaseItem = storedItem

                }

            }

            val isUserPurchaseItemEmpty = purchaseItem.isEmpty()



            if (isUserPurchaseItemEmpty) {

                activity.showPurchasePrompt(R.string.err_voicemail_purchase, null)

            }



            // Setting the opposite of isChecked undoes the user's flip. For example, turning the
            // switch on without a purchase snaps it back off.
            if (isUserPurchaseItemEmpty) {

                (activity.binding.contentView as SwitchCompat).isChecked = !isChecked

            } else if (!isChecked && CallPreferences.isEnabled(activity)) {

                (activity.binding.contentView as SwitchCompat).isChecked = true



                // The switch has already been set back to on before this dialog appears, so the
                // off state is never saved on this path.
                AlertDialogBuilder(activity, R.style.AlertDialogCustom).also { dialog ->

                    dialog.params.cancelable = false



                    androidx.room.CallbackDispatcher(activity, 3).invoke(dialog)



                    dialog.create().show()

                }

            } else {

                val event = when (isChecked) {

                    true -> "VOICEMAIL_ENABLED"

                    false -> "VOICEMAIL_DISABLED"

                }



                Analytics.logEvent(event, 1)



                val currentApplication = AppInitListeners.application

                if (currentApplication != null) {

                    // Skipped when there is no application instance, while the event is still
                    // logged and the views still update.
                    PreferenceWriter.putBoolean(AppUtils.defaultPrefs(currentApplication), "VOICEMAIL_SETTING", isChecked)

                }



                activity.updateViews()

            }

        }

    }



}
