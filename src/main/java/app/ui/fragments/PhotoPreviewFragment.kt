/*
 * Shows a photo preview on a card that drops in: onViewCreated rounds the top corners of the image
 * and frame, loads the "IMAGE" argument with Glide and puts the contact photo into image, and
 * onResume slides the card down from above.
 */
package app.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.contacts.ContactsHelper
import app.ui.binding.PhotoPreviewBinding
import app.utils.ActivityUtils
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import javax.inject.Inject

class PhotoPreviewFragment : ImagePreviewBase() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PhotoPreviewBinding.inflate(layoutInflater) }

    @Inject
    lateinit var contactsHelper: ContactsHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Leaves the card at the slide's starting offset, matching what onResume sets before
        // animating.
        binding.card.translationY = -300f
    }

    override fun onResume() {
        super.onResume()
        // Set before the animator starts so the card begins out of place even on the first resume;
        // the animator then moves it from -300 to 0 px over 800 ms.
        binding.card.translationY = -300f
        ObjectAnimator.ofFloat(binding.card, "translationY", -300f, 0f).apply {
            duration = 800L
            start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = arguments?.getInt("IMAGE")
        val radius = resources.getDimension(R.dimen.corner_12)
        binding.previewImage.apply {
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().apply {
                setTopLeftCornerSize(radius)
                setTopRightCornerSize(radius)
            }.build()
        }

        binding.previewFrame.apply {
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().apply {
                setTopLeftCornerSize(radius)
                setTopRightCornerSize(radius)
            }.build()
        }

        Glide.with(this).load(intent).centerCrop().into(binding.previewImage)
        // This targets the image view, whereas ContactPhotoFragment and NoAdsPro fill
        // contact.photoSmall.
        contactsHelper.loadContactPhoto("", binding.image, ActivityUtils.getPlaceholder(requireContext()))
    }
}
