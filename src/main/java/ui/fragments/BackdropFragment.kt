/*
 * Fills a two-layer backdrop: a solid theme colour in the back image, with the theme_overlay
 * drawable loaded over it in the overlay image. The colour comes from settings.themeColorRes(), so
 * settings must be assigned before onViewCreated runs. viewBinding only exists after onViewCreated
 * has run. When CallPreferences reports a positive corner radius, the overlay gets a
 * rounded-corner transform; otherwise it is loaded plain with the same cache strategy and crop.
 */
package ui.fragments

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import imaging.ImageTransforms
import app.ui.binding.BackdropBinding
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import imageoptions.TransformUtils
import prefs.CallPreferences
import views.ViewFinder
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

class BackdropFragment : BaseFragment() {

    lateinit var viewBinding: BackdropBinding
    /**
     * It is read in onViewCreated, so it must be assigned before then, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settings: JoltPreference

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backdrop = ViewFinder.findView(view, R.id.backdrop_image) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.backdrop_image))
        val overlay = ViewFinder.findView(view, R.id.background_image) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.background_image))
        viewBinding = BackdropBinding(view as RelativeLayout, backdrop, overlay)

        val themeGif = R.drawable.theme_overlay_blackfriday_2021

        // themeColorRes() yields a colour resource id, and getColor turns it into the colour int
        // that ColorDrawable needs.
        val color = requireContext().getColor(settings.themeColorRes())

        Glide.with(this)
            .load( ColorDrawable(color))
            .centerCrop()
            .into(viewBinding.backdrop)

        // A radius of 0 or below takes the else branch, so no corner transform is built. In the
        // other branch the float is truncated by toInt(), so 12.7f becomes a radius of 12.
        if (CallPreferences.cornerRadius(requireContext()) > 0f ) {
            Glide.with(this)
                .load(themeGif)
                .diskCacheStrategy(ImageTransforms.defaultStrategy)
                .centerCrop()
                .apply(TransformUtils.optionsFor(RoundedCornersTransformation(CallPreferences.cornerRadius(requireContext()).toInt(), 3)))
                .into(viewBinding.overlay)
        } else {
            Glide.with(this)
                .load(themeGif)
                .diskCacheStrategy(ImageTransforms.defaultStrategy)
                .centerCrop()
                .into(viewBinding.overlay)
        }
    }

}
