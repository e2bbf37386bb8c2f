/*
 * Binds the root view to a ToggleRowBinding and shows the currently selected app icon in its
 * preview image. A missing preview or container view aborts with a NullPointerException that names
 * the resource. viewBinding exists only after onViewCreated has run.
 */
package ui.fragments

import views.ViewFinder
import app.ui.binding.ToggleRowBinding
import icons.AppIconProvider
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zenvovo.phoneapp.R

class AppIconFragment : BaseIconFragment() {

    lateinit var viewBinding: ToggleRowBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val payload = ViewFinder.findView(view, R.id.app_icon_preview) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.app_icon_preview))
        val container = ViewFinder.findView(view, R.id.app_icon_container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.app_icon_container))
        viewBinding = ToggleRowBinding(view as RelativeLayout, payload, container)

        // find returns the first entry whose selected flag is set. If no entry is selected,
        // appIcon is null, and that null is what Glide is asked to load.
        val appIcon = AppIconProvider.appIcons(requireContext()).find { it.selected }?.icon

        Glide.with(this)
            .load(appIcon)
            .into(viewBinding.payload as ShapeableImageView)
    }

}
