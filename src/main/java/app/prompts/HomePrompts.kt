package app.prompts

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * Shows [message] at the bottom of the screen with an [actionText] button that runs [action];
 * [indefinite] keeps it until the user acts or swipes it away, otherwise it goes after a while.
 */
fun Activity.showMessage(
    message: String,
    indefinite: Boolean,
    @StringRes actionText: Int,
    action: (View) -> Unit,
) {
    val root = findViewById<View>(android.R.id.content) ?: return
    Snackbar.make(root, message, if (indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
        .setAction(actionText) { action(it) }
        .show()
}

/**
 * Thanks the user for a new purchase; closing the prompt goes on with the home screen's start-up
 * checks.
 */
fun DialerActivityv2.showPrompt() {
    if (isFinishing || isDestroyed) return
    MaterialAlertDialogBuilder(this)
        .setTitle(getString(R.string.purchase_prompt_title))
        .setMessage(getString(R.string.purchase_prompt_message))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            runStartupChecks()
        }
        .show()
}
