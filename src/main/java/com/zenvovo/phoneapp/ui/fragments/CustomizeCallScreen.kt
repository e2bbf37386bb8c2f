/*
 * A fragment that previews the incoming-call screen from the saved settings: a background colour,
 * the chosen call layout, optional custom media and an answer-style child fragment. onViewCreated
 * binds the views, wires the buttons that open the customisation sheets, and shows a button set
 * that depends on the host activity. onResume rebuilds the whole preview on every resume, so
 * changes made in sheets or other screens appear on return. The player and timer fields are shared
 * state. Every media path cancels the timer and releases the old player before it creates a new
 * one, and onStop releases both.
 */
package com.zenvovo.phoneapp.ui.fragments

import android.app.Application
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import answerstyle.AnswerStyles as AnswerStyle
import base.BaseFragment
import callscreen.CallScreenLayouts
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.AppSetup
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.config.CallScreenConfigFactory
import app.contacts.ContactsHelper
import core.AppContextHolder
import databinding.FragmentCustomizeCallScreenBinding
import app.utils.ActivityUtils
import java.util.Timer
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.clicks.CategoryActions
import app.backup.MediaSourceFactory
import appinit.AppInitListeners
import app.analytics.AppUtils

class CustomizeCallScreen : BaseFragment(R.layout.fragment_customize_call_screen), CategoryActions {

    /**
     * Field injection must complete before onViewCreated, because settings is read there and again
     * in onResume.
     */
    @Inject
    lateinit var settings: JoltPreference

    lateinit var binding: FragmentCustomizeCallScreenBinding
    var player: ExoPlayer? = null
    var timer: Timer? = null
    var ready: Boolean = false
    /**
     * Because it is registered as a field initializer, the launcher exists before the fragment is
     * created, as registerForActivityResult requires. The callback runs only when the returned
     * intent is non-null.
     */
    val mediaPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.apply {
                AppUtils.showChooseDrawableGallery(requireActivity(), binding.imageView)
            }
        }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    @Inject
    lateinit var contactsHelper: ContactsHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCustomizeCallScreenBinding.bind(view)

        // The background colour is loaded through Glide as a ColorDrawable with centerCrop, the
        // same way images are loaded into the preview.
        Glide.with(this).load(ColorDrawable(requireContext().getColor(settings.backgroundColor())))
            .centerCrop()
            .into(binding.callRoot)

        AppUtils.addClickEffect(binding.chooseLayout)
        AppUtils.addClickEffect(binding.topButton)
        AppUtils.addClickEffect(binding.callButtons)
        AppUtils.addClickEffect(binding.ringtoneLayout)
        AppUtils.addClickEffect(binding.bottomButton)

        // Each click handler returns early once the fragment is detached, so requireActivity below
        // cannot throw.
        binding.topButton.setOnClickListener {
            activity ?: return@setOnClickListener
            // The fragment passes itself as the CategoryActions listener, and its callbacks at the
            // end of the class ignore every event.
            CategorySheet.with(requireActivity()).show(this)
        }
        binding.bottomButton.setOnClickListener {
            activity ?: return@setOnClickListener
            AppUtils.showDrawableCategories(requireActivity(), binding.imageView, this)
        }
        binding.callButtons.setOnClickListener {
            activity ?: return@setOnClickListener
            AppUtils.changeCallDrawable(
                requireActivity(),
                binding.previewCallButtons
            )
        }
        binding.ringtoneLayout.setOnClickListener {
            activity ?: return@setOnClickListener
            AppUtils.openChooseRingtoneSheet(requireActivity())
        }
        binding.chooseLayout.setOnClickListener {
            activity ?: return@setOnClickListener
            AppUtils.selectImage(mediaPickerLauncher)
        }
        // A tap on the call-screen preview opens the layout choices (MenuClickDispatcher kind 3).
        binding.previewContainer.setOnClickListener(app.handlers.MenuClickDispatcher(this, 3))
        binding.doneLayout.setOnClickListener {
            activity ?: return@setOnClickListener
            requireActivity().finish()
        }

        // During setup only the Done button is shown, and the weightSum of 3 matches the buttons
        // still visible. The customise page shows the three extra buttons and hides Done. Any
        // other host keeps the layout's XML visibility.
        if (activity is AppSetup) {
            binding.buttonRow.weightSum = 3f
            AppUtils.hide(binding.chooseLayout)
            AppUtils.hide(binding.ringtoneLayout)
            AppUtils.hide(binding.callButtons)
            AppUtils.show(binding.doneLayout)
        } else if (activity is CustomizeCallScreenPage) {
            binding.buttonRow.weightSum = 5f
            AppUtils.show(binding.chooseLayout)
            AppUtils.show(binding.ringtoneLayout)
            AppUtils.show(binding.callButtons)
            AppUtils.hide(binding.doneLayout)
        }

    }

    override fun onResume() {
        super.onResume()
        // The layout is inflated again on each resume, so a style chosen elsewhere replaces the
        // old preview.
        val v = CallScreenLayouts.inflate(layoutInflater, settings.callScreenStyle())
        /**
         *  Check for optional elements and set their colors
         **/
        val numberHolder = v.findViewById<LinearLayout>(R.id.number_holder)
        // Not every call layout contains these views, and findViewById returns null when one is
        // missing.
        if (numberHolder != null) {
            AppUtils.applyColor(numberHolder, settings.numberHolderColor())
        }
        val numberText = v.findViewById<TextView>(R.id.number)
        if (numberText != null) {
            AppUtils.applyColor(numberText, settings.numberTextColor())
        }
        binding.previewContainer.apply {
            // Clearing the container first keeps exactly one preview inside it after repeated
            // resumes.
            removeAllViews(); addView(v)
        }
        v.findViewById<ImageView>(R.id.image_call_screen)?.let {
            it.background = null
            // An empty number is passed, so the loader gets no contact number and is given the
            // theme's default photo colour.
            contactsHelper.loadContactPhoto(
                "", it, ActivityUtils.defaultPhotoColor(requireContext())
            )
        }

        cancelTimer()
        if (settings.customCallScreenEnabled()) {
            val config: CallScreenConfig = CallScreenConfigFactory.getConfig()
            // With a CB_CATEGORY config, work runs in lifecycleScope and is cancelled when the
            // fragment's lifecycle is destroyed. Other configs choose by media type, and an
            // unrecognised media type leaves the media views as they were.
            when (config.type) {
                "CB_CATEGORY" -> {
                    val category = config.categoryName
                    lifecycleScope.launch {
                        getCallbackCategoryUris(category)
                    }
                }

                else -> {
                    when (config.mediaType) {
                        "MEDIA_IMAGE" -> showImage(config.mediaPath)
                        "MEDIA_VIDEO" -> playVideo(config.mediaPath)
                        "MEDIA_AUDIO" -> playCustomAudio(config.mediaPath)
                    }
                }
            }
        }
        if (activity != null) {
            // Any exception while building or committing the transaction is dropped, which leaves
            // the previous answer style in place.
            try {
                val ft = childFragmentManager.beginTransaction()
                val containerId = binding.answerStyleContainer.id
                // Reading the start-up listener queue initialises its holder before the application is used
                val initListeners: ConcurrentLinkedQueue<(Application) -> Unit> =
                    AppInitListeners.listeners
                val application = AppContextHolder.application
                // AS_MATERIAL_3 is used when no application is registered or when the ans_style
                // preference is missing.
                var answerStyle = "AS_MATERIAL_3"
                if (application != null) {
                    val savedStyle = AppUtils.preferences(application)
                        .getString("ans_style", "AS_MATERIAL_3")
                    if (savedStyle != null) {
                        answerStyle = savedStyle
                    }
                }
                // Replacing by container and tag swaps the answer-style fragment on each resume
                // instead of stacking copies.
                ft.replace(
                    containerId,
                    AnswerStyle.newInstance(answerStyle),
                    "answer_style"
                )
                ft.commit()
            } catch (e: Exception) {
            }
        }
    }

    private fun playCustomAudio(uri: String) {
        if (activity == null) return
        // The previous player is freed before a new one is built, so only one player exists at a
        // time.
        releasePlayer()
        binding.videoContainer.visibility = View.GONE
        binding.imageView.visibility = View.GONE
        binding.audioContainer.visibility = View.VISIBLE
        cancelTimer()
        Glide.with(this).load(R.drawable.m_mp)
            .into(binding.audioArt)
        player = ExoPlayer.Builder(requireContext()).build()
        player?.apply {
            // The player holds a single item that loops through REPEAT_MODE_ONE. Playback starts
            // from position 0 once prepare finishes buffering, because playWhenReady is already
            // true.
            this.setMediaItems(com.google.common.collect.ImmutableList.of(MediaItem.fromUri(Uri.parse(uri))))
            this.setRepeatMode(Player.REPEAT_MODE_ONE)
            this.setPlayWhenReady(true)
            this.seekTo(this.getCurrentMediaItemIndex(), 0L)
            this.prepare()
        }
    }

    fun playVideo(uri: String) {
        if (activity == null) {
            return
        }
        releasePlayer()
        binding.imageView.visibility = View.GONE
        binding.audioContainer.visibility = View.GONE
        binding.videoContainer.visibility = View.VISIBLE
        cancelTimer()
        // The player is stored in the shared field so that releasePlayer and onStop can free it
        // later.
        player = MediaSourceFactory.createPlayer(
            requireContext(), uri, 0F, null, false, 500
        )
        binding.playerView.player = player
    }

    fun releasePlayer() {
        try {
            // The field is cleared only after stop and release succeed. If either throws, the
            // exception is printed and the old reference stays.
            player?.apply {
                stop()
                this.release()
            }
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelTimer() {
        // Setting the field to null after cancelling makes repeated calls do nothing.
        timer?.cancel()
        timer = null
    }

    fun showImage(path: String) {
        cancelTimer()
        releasePlayer()
        binding.videoContainer.visibility = View.GONE
        binding.audioContainer.visibility = View.GONE
        binding.imageView.visibility = View.VISIBLE
        // The placeholder colour shows while the image loads, then the image cross-fades in.
        Glide.with(this).load(path)
            .apply(RequestOptions().centerCrop().placeholder(R.color.callback_image_placeholder))
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(binding.imageView)
    }

    override fun remindMe(view: View) {}
    override fun onConfirmed() {}
    override fun onCancelled() {}
    override fun onSkipped() {}
    override fun onDismissed() {}
    override fun onClosed() {}

    /**
     * Playback stops when the fragment is no longer visible, and onResume rebuilds the media on
     * return.
     */
    override fun onStop() {
        super.onStop()
        cancelTimer()
        releasePlayer()
    }
}
