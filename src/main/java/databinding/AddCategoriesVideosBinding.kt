/*
 * Holds the add-category screen's root RelativeLayout and seven views: the save button, the name
 * field, the custom video list, the progress bar, the source radio group with its title, and the
 * toolbar as a ToolbarBinding. None of them are looked up or checked here.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/** Binds activity_add_custom_categories_videos.xml (the screen binds it itself, view by view). */
class AddCategoriesVideosBinding(
    private val rootView: RelativeLayout,
    @JvmField val saveButton: MaterialButton,
    @JvmField val categoryName: TextInputEditText,
    @JvmField val customVideosList: RecyclerView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val sourceGroup: RadioGroup,
    @JvmField val sourceTitle: TextView,
    @JvmField val appBar: ToolbarBinding,
) : ViewBinding {
    /**
     * Returned as a plain View, so a caller that needs the RelativeLayout must cast it.
     */
    override fun getRoot(): View = rootView
}
