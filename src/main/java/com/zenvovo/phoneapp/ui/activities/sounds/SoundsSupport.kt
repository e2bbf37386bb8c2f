package com.zenvovo.phoneapp.ui.activities.sounds

import android.content.Context
import androidx.preference.PreferenceManager
import issues.IssueItem
import sim.ContactSimEntry

/**
 * The ringer the app rings with, as chosen on [AppRingerActivity] ("APP_RINGER": "RINGER_SYSTEM",
 * the default, or "RINGER_JOLT").
 */
class SoundSettings(private val context: Context) {

    val appRinger: String
        get() = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("APP_RINGER", "RINGER_SYSTEM") ?: "RINGER_SYSTEM"

    /**
     * True while calls ring through the system ringer, which plays neither custom audio nor video
     * ringtones nor per-SIM ones: the ringtone pages then show the "change mode" issue.
     */
    fun isRingerModeRestricted(): Boolean = appRinger == "RINGER_SYSTEM"
}

/** The sound settings of this screen's app. */
fun Context.soundSettings(): SoundSettings = SoundSettings(this)

/** The issue's explanation (its message). */
val IssueItem.descriptionRes: Int get() = messageRes

/** The SIM's slot number, from 1. */
val ContactSimEntry.slot: Int get() = simId

/**
 * Runs on every result the ringtone page gets back (a settings screen, the SIM ringtones page, a
 * picker): what the user may have changed there (the app ringer, the write-settings permission)
 * is checked again.
 */
fun RingtoneSettingActivity.startSimSelection() {
    updateIssues()
}
