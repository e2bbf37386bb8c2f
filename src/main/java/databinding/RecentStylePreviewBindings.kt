package databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButtonToggleGroup

/** The preview of the default recents row style in the style dialog (@id/style_default_preview). */
class RecentStyleDefaultBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** The preview of the compact recents row style in the style dialog (@id/style_compact_preview). */
class RecentStyleCompactBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/**
 * The recents style dialog (layout/dialog_recents_style.xml): the two previews and the toggle
 * group of the style buttons (@id/style_default, @id/style_compact).
 */
class DialogRecentsStyleBinding(
    private val rootView: LinearLayout,
    @JvmField val compactStyle: RecentStyleCompactBinding,
    @JvmField val defaultStyle: RecentStyleDefaultBinding,
    @JvmField val styleToggleGroup: MaterialButtonToggleGroup,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
