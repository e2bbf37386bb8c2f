/*
 * Shows a photo preview with a tag image that slides away: onViewCreated rounds the top corners,
 * loads the "IMAGE" argument and the paid_tag drawable, and fills the contact's small photo. On
 * each resume a coroutine waits, then an animator lifts the tag and calls hide(), and onPause
 * cancels both and puts the tag back. slideJob and slideAnimator are the shared state that lets
 * onPause stop whatever onResume started.
 */
package app.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.contacts.ContactsHelper
import app.analytics.hide
import app.analytics.show
import app.ui.binding.PhotoAdLayoutBinding
import app.utils.ActivityUtils
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NoAdsPro : ReminderHost() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PhotoAdLayoutBinding.inflate(layoutInflater) }
    /**
     * Set by onResume and cancelled in onPause; it also ends with the view lifecycle scope.
     */
    private var slideJob: Job? = null
    private var slideAnimator: ObjectAnimator? = null

    @Inject
    lateinit var contactsHelper: ContactsHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        slideJob?.cancel()
        // Cancelling an Animator also fires onAnimationEnd, which calls hide(); resetting
        // translationY and calling show() after that leaves the tag visible at its start position.
        slideAnimator?.cancel()
        binding.ads.translationY = 0f
        binding.ads.show()
    }

    override fun onResume() {
        super.onResume()
        // Timeline from resume: 500 ms idle, then 800 ms of motion, so the tag sits 120 px up at
        // about 1300 ms; a pause during the delay stops it before any animator exists.
        slideJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                delay(500L)

                slideAnimator = ObjectAnimator.ofFloat(binding.ads, "translationY", 0f, -120f).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding.ads.hide()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })

                    duration = 800L
                    start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure<Unit>(e)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An Int from the arguments, or null without a bundle; Glide loads it as a resource.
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
        Glide.with(this).load(R.drawable.paid_tag).into(binding.ads)
        contactsHelper.loadContactPhoto("", binding.contact.photoSmall, ActivityUtils.getPlaceholder(requireContext()))
    }
}
