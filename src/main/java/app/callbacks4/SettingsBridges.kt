package app.callbacks4

import android.content.DialogInterface
import app.analytics.restartApp
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment

/** The restart prompt of the swipe-to-call switch was confirmed: the app restarts. */
fun ConfigurationFragment.Companion.onSwipeDialogDismissed(fragment: ConfigurationFragment, dialog: DialogInterface) {
    dialog.dismiss()
    fragment.activity?.restartApp()
}

/** The restart prompt of the settings page was confirmed: the app restarts. */
fun JoltSettingsFragment.Companion.onRestartDialogDismissed(fragment: JoltSettingsFragment, dialog: DialogInterface) {
    dialog.dismiss()
    fragment.activity?.restartApp()
}
