/*
 * Tracks the recents style toggle. Each check writes the chosen style key into the shared
 * reference, which the saver reads later, and highlights the matching preview.
 */
package app.handlers

import app.analytics.AppUtils
import databinding.DialogRecentsStyleBinding as RecentStyleBinding
import com.google.android.material.button.MaterialButtonToggleGroup
import com.zenvovo.phoneapp.R
import kotlin.jvm.internal.Ref

class RecentStyleToggleListener(
    val newStyle: Ref.ObjectRef<String>,
    val binding: RecentStyleBinding,
) : MaterialButtonToggleGroup.OnButtonCheckedListener {

    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        // Uncheck events are ignored, so only the newly checked button changes the style.
        if (isChecked) {
            // Any checked button other than style_default maps to RECENT_STYLE_COMPACT.
            newStyle.element =
                if (checkedId == R.id.style_default) "RECENT_STYLE_DEFAULT"
                else "RECENT_STYLE_COMPACT"
            AppUtils.setHighlighted(binding.defaultStyle.root, newStyle.element == "RECENT_STYLE_DEFAULT")
            AppUtils.setHighlighted(binding.compactStyle.root, newStyle.element == "RECENT_STYLE_COMPACT")
        }
    }
}
