package com.zenvovo.phoneapp.ui.activities.background

import adapters.CallScreenAdapter
import android.content.SharedPreferences
import app.config.CallScreenConfigFactory
import app.utils.appPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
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
