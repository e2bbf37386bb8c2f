package com.zenvovo.phoneapp.ui.activities.background

import adapters.CallScreenAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import app.analytics.AppUtils
import app.config.CallScreenConfigFactory
import app.utils.appPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import java.util.WeakHashMap

/** The app's preferences, as the backgrounds page reads them before a media check. */
fun Backgrounds.getAppPreferences(): SharedPreferences = appPreferences(this)

/** The image loader of the page's category tiles. */
fun Backgrounds.getImageLoader(): RequestManager = Glide.with(this)

private val adapterConfigs = WeakHashMap<CallScreenAdapter, CallScreenConfig>()

/** The call screen in use, as the grid of earlier call screens last learnt it. */
var CallScreenAdapter.currentConfig: CallScreenConfig
    get() = adapterConfigs[this] ?: CallScreenConfigFactory.getCurrentConfig()
    set(value) {
        adapterConfigs[this] = value
    }

/** Redraws every card of the grid. */
fun CallScreenAdapter.refresh() = notifyDataSetChanged()

/** Deletes the earlier call screen with database id [id] (the same as removeFromCallConfig). */
suspend fun com.zenvovo.phoneapp.data.repo.CallConfigRepo.deleteCallConfig(id: Int) = removeFromCallConfig(id)

/**
 * The sound tile: a sound recorded with the microphone ([AudioRecorder], whose "media_file" comes
 * back under [Backgrounds.REQUEST_CODE_AUDIO_TRIM]) or a sound file (request 2, then the audio
 * trimmer) becomes the call screen's sound.
 */
fun Backgrounds.setupSoundTile() = binding.root.findViewById<View>(R.id.audio_background_layout).setOnClickListener {
    val choices = arrayOf(getString(R.string.backgrounds_sound_record), getString(R.string.backgrounds_sound_file))
    MaterialAlertDialogBuilder(this).setItems(choices) { _, which ->
        try {
            @Suppress("DEPRECATION")
            if (which == 0) startActivityForResult(Intent(this, AudioRecorder::class.java), REQUEST_CODE_AUDIO_TRIM)
            else startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE), 2)
        } catch (e: ActivityNotFoundException) {
            AppUtils.showToast(this, getString(R.string.DEFAULT_APP_NOT_FOUND))
        }
    }.show()
}
