/*
 * Previews eight app icon choices: onViewCreated rounds the preview's top corners, sets the header
 * title and loads eight drawables into icon1 through icon8, then every onResume slides those eight
 * views in with one shared animation.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentChooseAIconBinding
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R

class IconAnimationFragment : Fragment() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FragmentChooseAIconBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_down)

        // Views are found by name, icon1 to icon8, so this range has to match the layout's ids;
        // sharing one Animation object makes all eight move in step.
        for (i in 1..8) {
            val icon = "icon${i}"
            val resourceId = resources.getIdentifier(icon, "id", requireActivity().packageName)
            // The safe calls skip the step when there is no view or no matching child.
            view?.findViewById<View>(resourceId)?.startAnimation(anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDimension returns pixels, so the corner size follows screen density.
        val radius = resources.getDimension(R.dimen.corner_12)

        binding.previewImage.apply {
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().apply {
                setTopLeftCornerSize(radius)
                setTopRightCornerSize(radius)
            }.build()
        }
        binding.header.title.text = getString(R.string.label)
        // One request manager tied to this fragment's lifecycle serves all eight loads.
        val glide = Glide.with(this)
        glide.load(R.drawable.app_icon_option_1).into(binding.icon1)
        glide.load(R.drawable.app_icon_option_2).into(binding.icon2)
        glide.load(R.drawable.app_icon_option_3).into(binding.icon3)
        glide.load(R.drawable.app_icon_option_4).into(binding.icon4)
        glide.load(R.drawable.app_icon_option_5).into(binding.icon5)
        glide.load(R.drawable.app_icon_option_6).into(binding.icon6)
        glide.load(R.drawable.app_icon_option_7).into(binding.icon7)
        glide.load(R.drawable.app_icon_option_8).into(binding.icon8)
    }
}
