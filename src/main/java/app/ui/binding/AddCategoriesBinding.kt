/*
 * Turns the add-category layout into typed fields: inflate creates the tree under an optional
 * parent, and bind resolves every view, failing on the first id it cannot find. The app bar id is
 * wrapped in a nested ToolbarBinding rather than kept as a plain view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.zenvovo.phoneapp.R

/**
 * Binds activity_add_categories.xml: the name, the in-turn/random choice, the strip of picked
 * images with its add tile, the big add button shown while the strip is empty, and save.
 */
class AddCategoriesBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val appBar: ToolbarBinding,
    @JvmField val categoryName: TextInputEditText,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val imagesScroll: HorizontalScrollView,
    @JvmField val imagesContainer: LinearLayout,
    @JvmField val addImageMain: FrameLayout,
    @JvmField val progress: ProgressBar,
    @JvmField val addCategory: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddCategoriesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddCategoriesBinding {
            val root = inflater.inflate(R.layout.activity_add_categories, parent, false)
            // Because of the safe call, attachToParent true with a null parent does nothing, and
            // the root is returned unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): AddCategoriesBinding {
            // need infers T from the constructor parameter it feeds, so each found view is cast to
            // the expected type. findViewById also checks the root itself. A missing id throws
            // NullPointerException with the resource name, for example "Missing required view with
            // ID: pkg:id/radio_group".
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated in order, so a root that is not a LinearLayout fails with
            // ClassCastException before any id is looked up.
            return AddCategoriesBinding(
                root as LinearLayout,
                ToolbarBinding.bind(need(R.id.app_bar)),
                need(R.id.category_name),
                need(R.id.radio_group),
                need(R.id.images_scroll),
                need(R.id.images_container),
                need(R.id.add_image_main),
                need(R.id.progress),
                need(R.id.add_category),
            )
        }
    }
}
