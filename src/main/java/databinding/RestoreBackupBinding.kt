/*
 * Builds the typed view holder of the restore screen. The constructor is private, so an instance
 * comes only from bind, called directly or through the inflate overloads. Those overloads create
 * the tree from layout activity_restore_backup and pass its root along. bind hands the toolbar
 * container to ToolbarBinding.bind and finds the account row, the email, the progress and the
 * three buttons under the root.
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
 * Binding of activity_restore_backup, the restore screen: the signed-in account and its email, the
 * button that lists the backups, the restore and skip buttons and the progress.
 */
class RestoreBackupBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val account: LinearLayout,
    @JvmField val accountEmail: TextView,
    @JvmField val progress: ProgressBar,
    @JvmField val loadBackup: MaterialButton,
    @JvmField val restoreButton: MaterialButton,
    @JvmField val skip: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RestoreBackupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RestoreBackupBinding {
            // Inflated without attaching, so the layout's own root comes back and the cast in bind
            // holds; a null parent skips the addView even when attaching is asked for.
            val root = inflater.inflate(R.layout.activity_restore_backup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Fails with the name of the first required view that the layout lacks. */
        @JvmStatic
        fun bind(root: View): RestoreBackupBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Views are looked up in argument order, so if account_email and skip are both
            // missing, the exception names account_email.
            return RestoreBackupBinding(
                root as LinearLayout,
                ToolbarBinding.bind(find(R.id.toolbar_layout)),
                find(R.id.account),
                find(R.id.account_email),
                find(R.id.progress),
                find(R.id.load_backup),
                find(R.id.restore_button),
                find(R.id.skip),
            )
        }
    }
}
