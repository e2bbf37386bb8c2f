/*
 * Builds the typed view holder of the Google Drive backup screen. The constructor is private, so
 * an instance comes only from bind, called directly or through the inflate overloads. Those
 * overloads create the tree from the layout and pass its root to bind. bind looks up every
 * required view under the root, hands the toolbar container to ToolbarBinding.bind and stops at
 * the first view it cannot find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/**
 * Binding of activity_google_drive_backup, the Google Drive backup screen: the last backup's date
 * and size, the backup, restore, sign-in and sign-out buttons, the frequency and network rows of
 * the signed-in settings, and the progress shown while the backup work runs.
 */
class GoogleDriveBackupBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val driveInfo: TextView,
    @JvmField val sizeInfo: TextView,
    @JvmField val progress: ProgressBar,
    @JvmField val progressText: TextView,
    @JvmField val backup: MaterialButton,
    @JvmField val restoreNow: MaterialButton,
    @JvmField val driveButton: MaterialButton,
    @JvmField val restore: MaterialButton,
    @JvmField val driveSettings: LinearLayout,
    @JvmField val driveAccount: TextView,
    @JvmField val backupFrequency: TextView,
    @JvmField val wifiCellularInfo: TextView,
    @JvmField val signOut: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Shortcut for a detached tree: no parent, and nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GoogleDriveBackupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GoogleDriveBackupBinding {
            // The inflater is always told not to attach, so it returns the layout's root, which
            // bind casts to LinearLayout; the parent still supplies the layout parameters.
            val root = inflater.inflate(R.layout.activity_google_drive_backup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Fails with the name of the first required view that the layout lacks. */
        @JvmStatic
        fun bind(root: View): GoogleDriveBackupBinding {
            // The type T comes from the constructor parameter each call fills, so one helper
            // serves the TextView, ProgressBar, MaterialButton and LinearLayout lookups.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated in the order written, so when both progress and backup are
            // missing, the message names progress.
            return GoogleDriveBackupBinding(
                root as LinearLayout,
                ToolbarBinding.bind(find(R.id.toolbar_layout)),
                find(R.id.drive_info),
                find(R.id.size_info),
                find(R.id.progress),
                find(R.id.progress_text),
                find(R.id.backup),
                find(R.id.restore_now),
                find(R.id.drive_button),
                find(R.id.restore),
                find(R.id.drive_settings),
                find(R.id.drive_account),
                find(R.id.backup_frequency),
                find(R.id.wifi_cellular_info),
                find(R.id.sign_out),
            )
        }
    }
}
