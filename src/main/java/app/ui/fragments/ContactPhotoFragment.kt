/*
 * Shows a contact-photo preview: onViewCreated rounds the top corners of the image and its frame,
 * loads the "IMAGE" argument with Glide and fills the small contact photo through the injected
 * ContactsHelper, while onResume replays the slide-in on animatedView every time the fragment
 * resumes.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.contacts.ContactsHelper
import app.ui.binding.PhotoLayoutBinding
import app.utils.ActivityUtils
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import javax.inject.Inject

class ContactPhotoFragment : ContactBaseFragment() {
    /**
     * Inflated on first access and kept for the fragment's life, so onCreateView returns the same
     * root each time; NONE skips locking because lifecycle callbacks run on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PhotoLayoutBinding.inflate(layoutInflater) }

    @Inject
    lateinit var contactsHelper: ContactsHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_down)
        binding.animatedView.startAnimation(anim)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when no arguments bundle is set; a bundle without the key yields 0.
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

        contactsHelper.loadContactPhoto("", binding.contact.photoSmall, ActivityUtils.getPlaceholder(requireContext()))
    }
}
