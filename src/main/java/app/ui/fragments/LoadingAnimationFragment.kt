/*
 * Shows a loading preview: onViewCreated rounds the preview's top corners and sets the header
 * title, and onResume starts the frame animation held in the progress view's background.
 */
package app.ui.fragments

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.LoadingProgressLayoutBinding
import com.zenvovo.phoneapp.R

class LoadingAnimationFragment : Fragment() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { LoadingProgressLayoutBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The cast on the next line needs this resource to inflate to an AnimationDrawable,
        // otherwise it throws ClassCastException.
        binding.progress.setBackgroundResource(R.drawable.background_progress_bar)
        (binding.progress.background as AnimationDrawable).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val radius = resources.getDimension(R.dimen.corner_12)

        // Only the top two corners change; the bottom ones keep the sizes from the current model.
        binding.previewImage.apply {
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().apply {
                setTopLeftCornerSize(radius)
                setTopRightCornerSize(radius)
            }.build()
        }

        binding.header.title.text = getString(R.string.value)
    }
}
