package com.zenvovo.phoneapp.modules.dialer.services

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.Ringtone
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.VibrationEffect
import android.provider.ContactsContract
import app.backup.RingtoneUtils
import app.telecom.FlashController
import app.telecom.runFlashLoop
import app.ui.NotificationUtil
import callservice.CallServiceInjector
import com.google.android.exoplayer2.ExoPlayer
import core.AppContextHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import platform.ContextUtils
import javax.inject.Inject

/**
 * Plays the ringtone of an incoming call for MyCallService, which binds it: a system ringtone
 * through [ringtone], any other file through [exoPlayer], plus the vibration and the flash
 * blinking. MyCallService decides what to play; this service holds the players between calls.
 */
class RingtoneService : Service() {

    @Inject
    lateinit var notificationUtil: NotificationUtil

    @Inject
    lateinit var joltRingtoneHelper: RingtoneUtils

    /** The system ringtone playing now, if any. */
    var ringtone: Ringtone? = null

    /** The player of non-system ringtones, kept for reuse across calls. */
    var exoPlayer: ExoPlayer? = null

    var flashController: FlashController? = null

    val tag: String = "RingtoneService"

    private var vibrating = false

    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: RingtoneService
            get() = this@RingtoneService
    }

    override fun onCreate() {
        super.onCreate()
        (application as? CallServiceInjector)?.injectCallService(this)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onUnbind(intent: Intent?): Boolean {
        stopRingtone(false)
        return false
    }

    override fun onDestroy() {
        stopRingtone(false)
        super.onDestroy()
    }

    /** Vibrates in the ringing rhythm (one second on, one off) until stopped. */
    fun startVibration() {
        val vibrator = ContextUtils.getVibrator(this) ?: return
        if (!vibrator.hasVibrator()) return
        val effect = VibrationEffect.createWaveform(longArrayOf(0L, 1000L, 1000L), 0)
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        @Suppress("DEPRECATION")
        vibrator.vibrate(effect, attributes)
        vibrating = true
    }

    fun isVibrating(): Boolean = vibrating

    /**
     * Stops the sound, the vibration and the flash. With [keepPlayer] the media player stays for
     * the ringtone that follows at once; without it the player is released too.
     */
    fun stopRingtone(keepPlayer: Boolean) {
        try {
            ringtone?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ringtone = null
        exoPlayer?.let { player ->
            try {
                player.stop()
                player.clearMediaItems()
                if (!keepPlayer) {
                    player.release()
                    exoPlayer = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (vibrating) {
            ContextUtils.getVibrator(this)?.cancel()
            vibrating = false
        }
        flashController?.let { flash ->
            flash.flashJob?.cancel()
            flash.flashJob = null
            flash.turnOffFlash()
        }
    }
}

/* ===================== Do not disturb ===================== */

private fun dndContext(): Context? = AppContextHolder.context

/** True while Do Not Disturb lets fewer than all interruptions through. */
fun NotificationUtil.isDndActive(): Boolean {
    val context = dndContext() ?: return false
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return false
    val filter = manager.currentInterruptionFilter
    return filter != NotificationManager.INTERRUPTION_FILTER_ALL &&
        filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
}

/**
 * Whether the Do Not Disturb policy lets a call from [number] ring: calls must be a priority
 * category, and the sender rule (anyone, contacts, starred contacts) must match.
 */
fun NotificationUtil.isAllowedInDnd(number: String?): Boolean {
    val context = dndContext() ?: return false
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return false
    if (manager.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_PRIORITY) return false
    return try {
        val policy = manager.notificationPolicy ?: return false
        if (policy.priorityCategories and NotificationManager.Policy.PRIORITY_CATEGORY_CALLS == 0) return false
        when (policy.priorityCallSenders) {
            NotificationManager.Policy.PRIORITY_SENDERS_ANY -> true
            NotificationManager.Policy.PRIORITY_SENDERS_CONTACTS -> contactFlag(context, number) != null
            NotificationManager.Policy.PRIORITY_SENDERS_STARRED -> contactFlag(context, number) == true
            else -> false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/** null when [number] is no contact, else whether the contact is starred. */
private fun contactFlag(context: Context, number: String?): Boolean? {
    if (number.isNullOrEmpty()) return null
    return try {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.STARRED), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) == 1 else null }
    } catch (e: Exception) {
        null
    }
}

/* ===================== Flash on call ===================== */

/** The blinking job of the flash, kept on the controller. */
var FlashController.flashJob: Job?
    get() = job
    set(value) {
        job = value
    }

fun FlashController.isFlashAvailable(): Boolean = hasFlashCamera()

fun FlashController.turnOffFlash() = turnOffTorch()

/** Blinks the torch until the calling coroutine is cancelled. */
suspend fun FlashController.runBlinkLoop() = coroutineScope {
    runFlashLoop(this, this@runBlinkLoop)
}
