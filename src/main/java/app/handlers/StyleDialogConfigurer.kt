/*
 * Builds the recents style chooser dialog. It inflates dialog_recents_style, binds its views by
 * hand, shows the preview matching the style held in newStyle and checks the matching toggle
 * button. Toggling updates the same Ref through RecentStyleToggleListener, Save hands that Ref to
 * RecentStyleSaver, and Cancel runs DismissAction(0). If a required view is missing, invoke throws
 * NullPointerException naming it.
 */
package app.handlers

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import databinding.DialogRecentsStyleBinding
import databinding.RecentStyleCompactBinding
import databinding.RecentStyleDefaultBinding
import dialogs.DismissAction
import dialogs.NegativeButtonListener
import dialogs.PositiveButtonListener
import kotlin.jvm.internal.Ref
import app.analytics.setVisibleIf

class StyleDialogConfigurer(
    private val activity: DialerActivityv2,
    private val newStyle: Ref.ObjectRef<String>,
) : Function1<MaterialAlertDialogBuilder, Unit> {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        val view = activity.layoutInflater.inflate(
            R.layout.dialog_recents_style, null, false
        )
        // missingId is set before each lookup, so a failed lookup that leaves the bind block lets
        // the message below name that view.
        var missingId = R.id.style_compact_preview
        run bind@{
            val compactPreview = ViewBindings.findChildViewById<View>(view, R.id.style_compact_preview) ?: return@bind
            val compactLayout = compactPreview as LinearLayout
            val compactBinding = RecentStyleCompactBinding(compactLayout)
            missingId = R.id.style_compact
            // The two style buttons are only checked for presence; the toggle group's check uses
            // their ids.
            ViewBindings.findChildViewById<Button>(view, R.id.style_compact) ?: return@bind
            missingId = R.id.style_default_preview
            val defaultPreview = ViewBindings.findChildViewById<View>(view, R.id.style_default_preview) ?: return@bind
            val defaultLayout = defaultPreview as LinearLayout
            val defaultBinding = RecentStyleDefaultBinding(defaultLayout)
            missingId = R.id.style_default
            ViewBindings.findChildViewById<Button>(view, R.id.style_default) ?: return@bind
            missingId = R.id.style_toggle_group
            val group =
                ViewBindings.findChildViewById<MaterialButtonToggleGroup>(view, R.id.style_toggle_group) ?: return@bind
            val root = view as LinearLayout
            val binding = DialogRecentsStyleBinding(root, compactBinding, defaultBinding, group)

            // setVisibleIf gets true only for the preview whose constant matches newStyle exactly,
            // so a value that is neither gets false for both.
            setVisibleIf(defaultLayout, newStyle.element == "RECENT_STYLE_DEFAULT")
            setVisibleIf(compactLayout, newStyle.element == "RECENT_STYLE_COMPACT")

            // Set the checked state for the selected style
            val checkedId = if (newStyle.element == "RECENT_STYLE_DEFAULT") {
                // Any value other than RECENT_STYLE_DEFAULT, including RECENT_STYLE_COMPACT or an
                // unset element, checks the compact button.
                R.id.style_default
            } else {
                R.id.style_compact
            }
            group.check(checkedId)

            // Set up the toggle listener to keep track of selection
            group.addOnButtonCheckedListener(RecentStyleToggleListener(newStyle, binding))

            builder.setView(root)
            builder.setNegativeButton(
                activity.getString(R.string.cancel),
                NegativeButtonListener(DismissAction(0))
            )
            builder.setPositiveButton(
                activity.getString(R.string.save),
                PositiveButtonListener(RecentStyleSaver(activity, newStyle))
            )
            // Returning here leaves invoke once the dialog is set up, so the throw below runs only
            // after a failed lookup.
            return
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
