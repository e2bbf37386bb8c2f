/*
 * Opens the profile editor for one captured profile when run as a dialog callback. The
 * `DialogInterface` argument is not used, and the dialog is not dismissed here.
 */
package app.dialog

import android.content.DialogInterface
import android.content.Intent
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import app.profiles.CallProfileBuilder

/**
 * `activity` serves both as the intent's context and as the screen that starts the editor.
 */
class EditProfileLauncher(
    val activity: ManageProfileActivity,
    val profile: CallProfileBuilder
): Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        val intent = Intent(
            activity,
            EditProfileActivity::class.java
        )
        // The profile goes into the intent as the extra named "profile".
        intent.putExtra("profile", profile)
        activity.startActivity(intent)
    }
}
