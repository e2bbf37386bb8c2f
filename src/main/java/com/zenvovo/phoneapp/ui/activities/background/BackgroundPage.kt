package com.zenvovo.phoneapp.ui.activities.background

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.background.callbacks.BackgroundPageActions
import app.background.callbacks.BackgroundPageBase
import app.background.callbacks.LoadCatImageCoroutine
import app.callbacks5.CallbackDispatcher
import app.config.CallScreenConfigFactory
import app.handlers.ActionClickListener
import app.handlers.MultiClickListener
import app.listeners.CallbackAdapter
import app.playback.ContactSetupDialog
import app.ui.binding.BackgroundPageBinding
import app.utils.FileUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Timer

/**
 * The call screen's home: shows the current call background (the picked image or video, or the
 * images of the chosen category in turn), and leads to the categories (MultiClickListener kind 4),
 * to the contacts with their own screen (ActionClickListener kind 1), to picking an image
 * (CallbackAdapter kind 5 applies it) and to picking a contact to give a screen.
 */
class BackgroundPage : BackgroundPageBase() {

    lateinit var binding: BackgroundPageBinding

    /** Moves a category's preview on to its next file every two seconds. */
    var timer: Timer? = null

    var player: ExoPlayer? = null
    var imagePath: String? = null
        private set
    var videoPath: String? = null
        private set

    @Suppress("UNCHECKED_CAST")
    val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        CallbackAdapter(this, 5) as ActivityResultCallback<Uri?>
    )

    @Suppress("UNCHECKED_CAST")
    val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickContact(),
        CallbackDispatcher(this, 0) as ActivityResultCallback<Uri?>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BackgroundPageActions(this, 0).invoke() as BackgroundPageBinding
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.background_page_title))
        binding.previewHolder.setOnClickListener(MultiClickListener(this, 4))
        binding.assignedContactsLayout.setOnClickListener(ActionClickListener(this, 1))
        binding.imageHolder.setOnClickListener {
            pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        binding.contactPreviewImage.setOnClickListener {
            try {
                contactPickerLauncher.launch(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
        player?.pause()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /** Shows the current config again: its medium, or the first file of its category. */
    fun reload() {
        timer?.cancel()
        timer = null
        val config = CallScreenConfigFactory.getConfig()
        if (config.type == "CB_SINGLE") {
            when (config.mediaType) {
                "MEDIA_VIDEO" -> setVideoPath(config.mediaPath)
                "MEDIA_IMAGE" -> setImagePath(config.mediaPath)
                else -> {
                    imagePath = null
                    videoPath = null
                }
            }
            refreshMedia()
        } else if (config.categoryName.isNotEmpty()) {
            loadCategory(FileUtils.getCategoryFolder(config.categoryName))
        } else {
            refreshMedia()
        }
    }

    /** Shows the first file of the category folder [path], then cycles (LoadCatImageCoroutine). */
    fun loadCategory(path: String) {
        val loader = LoadCatImageCoroutine(path, this)
        lifecycleScope.launch(Dispatchers.Main) { loader.invoke(this) }
    }

    fun setImagePath(path: String) {
        imagePath = path
        videoPath = null
    }

    fun setVideoPath(path: String) {
        videoPath = path
        imagePath = null
    }

    /** Puts the image or the looping, muted video on screen. */
    fun refreshMedia() {
        val video = videoPath
        val image = imagePath
        if (video != null && File(video).exists()) {
            binding.backdropImage.visibility = View.GONE
            binding.videoPreviewHolder.visibility = View.VISIBLE
            player = playLoopingPreview(this, player, binding.playerView, video)
        } else {
            player?.stop()
            binding.videoPreviewHolder.visibility = View.GONE
            binding.backdropImage.visibility = View.VISIBLE
            if (image != null) {
                Glide.with(this).load(image).into(binding.backdropImage)
            } else {
                binding.backdropImage.setImageDrawable(null)
            }
        }
    }

    private fun releasePlayer() {
        binding.playerView.player = null
        player?.release()
        player = null
    }

    /** The image picked from the gallery becomes the call screen (copied into the app's media). */
    fun applyPickedImage(uri: Uri) {
        lifecycleScope.launch {
            val path = kotlinx.coroutines.withContext(Dispatchers.IO) {
                try {
                    val dir = File(FileUtils.getMediaDirectory("MEDIA_IMAGE"))
                    val target = File(dir, "image_${System.currentTimeMillis()}.jpg")
                    contentResolver.openInputStream(uri)?.use { input ->
                        target.outputStream().use { input.copyTo(it) }
                    } ?: return@withContext null
                    target.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (path == null) {
                AppUtils.showToast(this@BackgroundPage, getString(R.string.background_page_pick_failed))
                return@launch
            }
            val config = CallScreenConfigFactory.getConfig()
            config.setTypeMedia("MEDIA_IMAGE", path)
            config.lastUpdatedOn = System.currentTimeMillis()
            CallScreenConfigFactory.saveConfig(config, false, false, true)
            reload()
        }
    }

    /** After the contact picker: with the contacts permission, the picked contact gets a screen. */
    class ContactsPermissionListener(private val uri: Uri?, private val page: BackgroundPage) : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
            val picked = uri ?: return
            val contact = try {
                readPickedContact(page, picked)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (contact == null || contact.contactNumbers().isEmpty()) {
                AppUtils.showToast(page, page.getString(R.string.background_page_no_number))
                return
            }
            ContactSetupDialog.newInstance(contact, true) { }.show(page.supportFragmentManager, "set_something")
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
            AppUtils.showToast(page, page.getString(R.string.background_page_contacts_denied))
        }

        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
            token?.continuePermissionRequest()
        }
    }
}
