package com.zenvovo.phoneapp.ui.activities.background

import adapters.AssignedContactsAdapter2
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AppUtils
import app.background.callbacks.AssignContactsBackgroundBase
import app.background.callbacks.AssignContactsCatImageLoader
import app.background.callbacks.AssignContactsInflater
import app.callbacks4.MultiActionCallback
import app.config.CallScreenConfigFactory
import app.contacts.ContactsHelper
import app.handlers.ObjectCreator
import app.incall2.FragmentActionClickListener
import app.listeners.ResultHandler
import app.playback.ContactSetupDialog
import app.ui.binding.AssignContactsBinding
import app.utils.FileUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodels.AssignedContactsViewModel
import java.io.File
import java.util.Timer

/**
 * The contacts that ring with a call screen of their own. The add button (FragmentActionClickListener
 * kind 3) opens the contact picker; the picked contact (ResultHandler, then
 * [ContactPermissionListener]) gets the setup dialog. Above the list the app-wide screen is shown.
 */
class AssignContactsBackground : AssignContactsBackgroundBase() {

    lateinit var binding: AssignContactsBinding

    private var contactsHelperField: ContactsHelper? = null

    /** Set by the injector; built from the app's preferences when nothing was injected. */
    var contactsHelper: ContactsHelper
        get() = contactsHelperField
            ?: ContactsHelper(applicationContext, Gson(), preferences()).also { contactsHelperField = it }
        set(value) {
            contactsHelperField = value
        }

    val viewModel: AssignedContactsViewModel by viewModels()

    val contactAdapter: AssignedContactsAdapter2 by lazy(LazyThreadSafetyMode.NONE) {
        ObjectCreator(this, 2).invoke() as AssignedContactsAdapter2
    }

    /** The preview of a category moves on two seconds after the list last changed. */
    var timer: Timer? = null

    private var player: ExoPlayer? = null

    @Suppress("UNCHECKED_CAST")
    val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickContact(),
        ResultHandler(this, 0) as ActivityResultCallback<Uri?>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AssignContactsInflater(this).invoke()
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.assign_contacts_title))
        binding.list.apply {
            layoutManager = GridLayoutManager(this@AssignContactsBackground, 2)
            adapter = contactAdapter
        }
        binding.addButton.setOnClickListener(FragmentActionClickListener(this, 3))
        viewModel.repository.allAssignedContacts?.observe(this) { list ->
            MultiActionCallback(this, 4).invoke(list)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
        player?.pause()
    }

    override fun onDestroy() {
        binding.playerView.player = null
        player?.release()
        player = null
        super.onDestroy()
    }

    /** Re-reads the app-wide config into the list, whose tiles fall back to its background. */
    fun loadContacts() {
        contactAdapter.callScreenConfig = CallScreenConfigFactory.getConfig()
        refreshContacts()
    }

    /** Redraws every row (an assignment changed). */
    fun refreshContacts() {
        contactAdapter.notifyDataSetChanged()
    }

    /** Shows the app-wide call screen above the list: its medium, or the first file of its category. */
    fun refreshState() {
        val config = CallScreenConfigFactory.getConfig()
        when {
            config.type == "CB_SINGLE" && config.mediaType == "MEDIA_VIDEO" -> setVideoPath(config.mediaPath)
            config.type == "CB_SINGLE" && config.mediaType == "MEDIA_IMAGE" -> setImagePath(config.mediaPath)
            config.type == "CB_CATEGORY" && config.categoryName.isNotEmpty() -> {
                val loader = AssignContactsCatImageLoader(FileUtils.getCategoryFolder(config.categoryName), this)
                lifecycleScope.launch(Dispatchers.Main) { loader.invoke(this) }
            }
        }
    }

    fun setImagePath(path: String) {
        player?.stop()
        binding.videoPreviewHolder.visibility = View.GONE
        binding.contactPreviewImage.visibility = View.VISIBLE
        Glide.with(this).load(path).into(binding.contactPreviewImage)
    }

    fun setVideoPath(path: String) {
        if (!File(path).exists()) return
        binding.contactPreviewImage.visibility = View.GONE
        binding.videoPreviewHolder.visibility = View.VISIBLE
        player = playLoopingPreview(this, player, binding.playerView, path)
    }

    /** After the contact picker: with the contacts permission, the picked contact gets the setup dialog. */
    class ContactPermissionListener(private val uri: Uri?, private val activity: AssignContactsBackground) :
        PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
            val picked = uri ?: return
            val contact = try {
                readPickedContact(activity, picked)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (contact == null || contact.contactNumbers().isEmpty()) {
                AppUtils.showToast(activity, activity.getString(R.string.background_page_no_number))
                return
            }
            ContactSetupDialog.newInstance(contact, true) { activity.refreshContacts() }
                .show(activity.supportFragmentManager, "set_something")
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
            AppUtils.showToast(activity, activity.getString(R.string.background_page_contacts_denied))
        }

        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
            token?.continuePermissionRequest()
        }
    }
}
