/*
 * Holds one target and serves three callback interfaces, each of which casts target to its own
 * screen type. An image pick result goes to ContactSetupDialog, toolbar menu clicks go to
 * NotesFragment, and window insets place views of JoltProPackages. An instance therefore works
 * only through the interface that matches its target; the others throw ClassCastException.
 */
package app.ui.callbacks2

import android.net.Uri
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.handlers.DialogCallbackDispatcher
import app.utils.ActivityUtils
import app.playback.ContactSetupDialog

/**
 * Shared callback object: the picked image of [ContactSetupDialog],
 * the toolbar menu of [NotesFragment] and the window insets of [JoltProPackages].
 */
class ViewCallbacks(
    private val target: Any
) : ActivityResultCallback<Any?>, Toolbar.OnMenuItemClickListener, OnApplyWindowInsetsListener {

    override fun onActivityResult(result: Any?) {
        val fragment = target as ContactSetupDialog
        val uri = result as Uri?
        if (uri != null) {
            fragment.setImageUri(uri)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = target as NotesFragment

        // The dialog is built only when there are notes. DialogCallbackDispatcher kind 1
        // configures the builder before create(), and setCancelable(false) stops a back press or
        // outside tap from dismissing it.
        if (item.itemId == R.id.delete && fragment.notesAdapter.itemCount != 0) {
            val builder = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogCustom)
            builder.setCancelable(false)
            DialogCallbackDispatcher(fragment, 1).invoke(builder)
            builder.create().show()
        }
        // True is returned for every item, even delete on an empty list, so the click always
        // counts as handled.
        return true
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as JoltProPackages
        // Only system-bar insets are used. The bottom button gets 30 dp plus the bottom inset: if
        // dpToPx gives 60 px and the bar is 48 px, that is 108 px. The title and close button get
        // the top inset. Returning CONSUMED stops child views from receiving these insets.
        val insets2 = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val binding = activity.binding
        ActivityUtils.setMargins(binding.manageSubscription, null, ActivityUtils.dpToPx(30, activity) + insets2.bottom, 55)
        ActivityUtils.setMargins(binding.joltProTitle, insets2.top, null, 61)
        ActivityUtils.setMargins(binding.closeBtn, insets2.top, null, 61)
        return WindowInsetsCompat.CONSUMED
    }
}
