/*
 * Handles phone calls for the app: it receives call added and removed callbacks, applies the
 * active call rule from WelviTroDb to ringing calls, plays the ringtone through a bound
 * RingtoneService, plays a call-waiting tone, drives flash alerts and opens the call screen.
 * onBind must run first, because it binds RingtoneService and sets up the shared CallManager
 * singleton that the callbacks read. ringtoneOverride carries the rule's outcome from
 * applyWelviTroRules into playRingtone. showAds and callInteracted are collected during calls and
 * read in onUnbind, which may open an after-call activity from a stored call counter.
 * releaseResources is shared by onUnbind and onDestroy, so each of its steps must tolerate running
 * twice.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.telecom.Call
import android.telecom.CallAudioState
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import callservice.AutoRedial
import callservice.BaseCallService
import callservice.FlipToSilence
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes as ExoAudioAttributes
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.modules.incallui.CallAudioHelper
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallInfo2
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.CallNotifier
import com.zenvovo.phoneapp.modules.incallui.CallOverlayHelper
import com.zenvovo.phoneapp.modules.incallui.CallStateHolder
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import prefs.CallPreferences
import common.DebugLogger
import app.callscreen.CallScreenManager
import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsEvent as CallEvent
import app.telecom.FlashController
import app.contacts.ContactsHelper
import javax.inject.Inject
import jolt.CallWaitingSound
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.CallScreenLauncher
import app.config.CallScreenConfigFactory
import app.ui.NotificationUtil
import platform.ContextUtils
import app.welvitro.model.CallLog as BlockedCallLog
import rules.CallProfileBuilder
import telecom.CallServiceHolder
import app.incall.menu.CallUtils
import app.incall.menu.Logger
import app.analytics.AppUtils

@AndroidEntryPoint
class MyCallService : BaseCallService(), CallAudioManager.AudioStateListener {

    /* ===================== Dependency Injection ===================== */

    @Inject
    lateinit var joltRemoteConfig: DeviceCheck

    /**
     * Holds the call counter that onUnbind reads and writes under "call_count", and is also passed
     * into CallManager.setUp.
     */
    @Inject
    lateinit var joltPreference: JoltPreference

    /**
     * Used in applyWelviTroRules to name the caller in the rule log and to check whether the
     * number is a saved contact.
     */
    @Inject
    lateinit var contactsHelper: ContactsHelper

    @Inject
    lateinit var notificationUtil: NotificationUtil

    /**
     * Its preference store holds the chosen call-waiting sound name, which getAssetPath maps to an
     * asset file.
     */
    @Inject
    lateinit var callWaitingSound: CallWaitingSound

    /**
     * Supplies per-call call screen configs and holds currentConfig and callConfigCache, which
     * releaseResources clears.
     */
    @Inject
    lateinit var obretiaHelper: CallScreenManager

    /* ===================== State ===================== */

    private var serviceBound = false

    /**
     * Stays null until the binding started in onBind connects, and that connection arrives
     * asynchronously. While it is null, playRingtone returns before playing anything.
     */
    private var ringtoneService: RingtoneService? = null

    /**
     * Created lazily by startCallWaitingSound; stopCallWaitingSound releases it and sets it back
     * to null, so the next tone gets a new player.
     */
    private var callWaitingPlayer: MediaPlayer? = null

    /**
     * Overlay view read by updateAudioButtons and removed by hideCallCircle; while it is null,
     * updateAudioButtons does nothing.
     */
    override var callCircleView: View? = null

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var gestureDetector: GestureDetector

    var callStateCode = 0
    /**
     * Set by the first ringing call in applyWelviTroRules and never cleared in this class.
     * Together with callInteracted, it gates the counter logic in onUnbind.
     */
    private var showAds = false
    /**
     * Set in onCallRemoved once a removed call has a non-zero connect time.
     */
    private var callInteracted = false

    /**
     * Reset at the start of each applyWelviTroRules run and read by every later playRingtone pass,
     * including the one that follows a call removal. The profile from the most recently added
     * ringing call therefore also governs the ringtone for the remaining call.
     */
    private var ringtoneOverride: CallProfileBuilder? = null

    /* ===================== Service Connection ===================== */

    private val serviceConnection = object : ServiceConnection {
        // The cast assumes an in-process RingtoneService.LocalBinder, so the service object can be
        // taken directly from the binder.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as RingtoneService.LocalBinder
            ringtoneService = binder.service
            serviceBound = true
        }

        // Only the flag is cleared, which keeps onUnbind and releaseResources from calling
        // unbindService on a dropped connection; ringtoneService keeps its last reference.
        override fun onServiceDisconnected(arg0: ComponentName) {
            serviceBound = false
        }
    }

    /* ===================== Lifecycle ===================== */

    override fun onCreate() {
        // Must come first so the Hilt-injected obretiaHelper exists by the time it is used below.
        super.onCreate()

        // Silences any ringer already sounding before this service plays its own. Errors such as a
        // missing permission are only printed, so creation continues.
        try {
            ContextUtils.getTelecomManager(this)?.silenceRinger()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Gives the shared audio manager a reference to this service for routing and mute calls.
        CallAudioManager.instance.setService(this)

        setTheme(R.style.Theme_SimpleDialer)

        // The listener claims every single tap-up.
        gestureDetector = GestureDetector(this, TapGestureListener())

        // Starts each service instance with a freshly built config; releaseResources sets it back
        // to null.
        obretiaHelper.currentConfig = CallScreenConfigFactory.create()
    }

    /**
     * releaseResources hides the overlay again and unbinds only if still bound, so running it
     * after onUnbind already did is harmless.
     */
    override fun onDestroy() {
        hideCallCircle("Call service onDestroy")
        releaseResources()
        super.onDestroy()
    }

    /* ===================== Binding ===================== */

    override fun onBind(intent: Intent): IBinder {
        // BIND_AUTO_CREATE starts RingtoneService if it is not running. ringtoneService is set
        // later in onServiceConnected, not by the time onBind returns.
        bindService(
            Intent(this, RingtoneService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )

        // The same tracker instance is given to both CallNotifier and CallManager, so both see one
        // call state.
        val primaryCallTracker =
            CallStateHolder.getInstance(applicationContext)

        // Registers this service for onAudioStateUpdated; releaseResources removes it.
        CallAudioManager.instance.addListener(this)

        // Wires the CallManager singleton with its collaborators. The call callbacks read
        // CallManager.getInstance().callList, so this setup has to happen before calls arrive.
        CallManager.getInstance().setUp(
            this,
            applicationContext,
            CallInfo2.instance,
            CallAudioManager.instance,
            CallNotifier(applicationContext, primaryCallTracker, notificationUtil),
            primaryCallTracker,
            CallOverlayHelper(
                applicationContext,
                CallAudioManager.instance,
                CallAudioHelper(applicationContext)
            ),
            joltPreference,
            notificationUtil
        )

        // Publishes this service for other code to reach; onUnbind clears it.
        CallServiceHolder.getInstance().callService = this

        return super.onBind(intent)
    }

    /**
     * Teardown runs in this order: CallManager is told of the unbind, RingtoneService is unbound,
     * the holder is cleared, CallManager is torn down, and resources are released. The after-call
     * counter is handled last.
     */
    override fun onUnbind(intent: Intent): Boolean {
        CallManager.getInstance()?.onServiceUnbind()
        Logger.debug(this, "tearDown")

        // The flag stops a second unbindService on the same connection, which Android rejects with
        // IllegalArgumentException.
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }

        CallServiceHolder.getInstance().callService = null

        CallManager.getInstance().tearDown()

        releaseResources()

        // showAds is set only by a ringing call in applyWelviTroRules. The counter moves
        // only when ads are enabled, showAds is set and the call was interacted with.
        AppUtils.log("-> Show ads : $showAds && Call interacted : $callInteracted : ${joltPreference.getCallCount()} : ${joltRemoteConfig.getAdAfterCallFrequency()}")
        // With a frequency of 3 and a stored count of 2, the else branch writes 3 and nothing
        // opens. On the next qualifying call, 3 >= 3 writes 4 and opens the activity. The count is
        // never lowered here, so every qualifying call after that also opens it.
        if (FeatureFlags.shouldShowAds() && showAds && callInteracted) {
            if (joltPreference.getCallCount() >= joltRemoteConfig.getAdAfterCallFrequency()) {
                val callCount = joltPreference.getCallCount() + 1
                joltPreference.inner.edit {
                    putInt("call_count", callCount)
                    apply()
                }
                // NEW_TASK is required to start an activity from a service context.
                startActivity(
                    Intent(this, AfterCallAdActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } else {
                val callCount = joltPreference.getCallCount() + 1
                joltPreference.inner.edit {
                    putInt("call_count", callCount)
                    apply()
                }
            }
        }

        // Returning false means onRebind is not used, so each new binding goes through onBind
        // again.
        return false
    }

    /* ===================== Telephony Callbacks ===================== */

    override fun onCallAdded(call: Call?) {
        // The helpers below are suspend functions, so the work runs in a new Main-thread
        // coroutine. The scope is not tied to the service, so unbinding does not cancel it.
        CoroutineScope(Dispatchers.Main).launch {
            if (call == null) return@launch

            // Runs before playRingtone because it sets ringtoneOverride, and it may already have
            // rejected the call by the time the rest of this block runs.
            applyWelviTroRules(call)
            // Asks for this call's screen config ahead of playRingtone, which requests it again.
            loadCallScreenConfig(call)

            // CallManager is told of the call before the callList lookups in playRingtone,
            // startCallWaitingSound and the launcher below.
            CallManager.getInstance()?.onCallAdded(call)
            // A flip detected by FlipToSilence goes through the same onSilenceRinger path as a
            // framework silence request.
            FlipToSilence.watch(this@MyCallService, call) { onSilenceRinger() }
            // Answered without the screen (a headset, a watch, a car) or gone: it rings no more.
            if (call.state == Call.STATE_RINGING) call.registerCallback(object : Call.Callback() {
                override fun onStateChanged(call: Call, state: Int) {
                    if (state == Call.STATE_RINGING) return
                    call.unregisterCallback(this)
                    onSilenceRinger()
                }
            })

            playRingtone(call)

            // Plays only when two or more calls exist and one of them is incoming; otherwise it
            // stops any waiting tone.
            startCallWaitingSound()
            // Reports a CALL_ADDED event with a value of 1 for each added call.
            AppUtils.postEvent(CallEvent("CALL_ADDED", 1))

            // The launcher is told whether the call is incoming or waiting. If the lookup or the
            // launch throws, the launcher is called again with null.
            val result: Result<Unit> = try {
                val callInfo = CallManager.getInstance().callList.getCallInfo(call)
                CallScreenLauncher.show(
                    this@MyCallService,
                    callInfo.getCallState() == CallInfo.STATE_INCOMING || callInfo.getCallState() == CallInfo.STATE_CALL_WAITING
                ) { }
                Result.success(Unit)
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure(e)
            }
            if (result.exceptionOrNull() != null) {
                CallScreenLauncher.show(this@MyCallService, null) { }
            }
        }
    }

    override fun onCallRemoved(call: Call?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (call == null) return@launch
            // A call that was answered counts as interacted with (for the after-call screen).
            if (call.details.connectTimeMillis > 0) callInteracted = true
            // AutoRedial sees the removed call before CallManager drops it.
            AutoRedial.onCallRemoved(this@MyCallService, call)

            loadCallScreenConfig(call)

            CallManager.getInstance()?.onCallRemoved(call)

            // The ringtone follows whichever call is left after the removal
            val remainingCall = CallManager.getInstance()?.callList?.getFirstCall()?.call
            ringtoneService?.stopRingtone(false)
            playRingtone(remainingCall)

            // After a removal leaves one call or none, this stops the waiting tone.
            startCallWaitingSound()
        }
    }

    /* ===================== Call Management ===================== */

    private suspend fun applyWelviTroRules(call: Call) {
        // Cleared first, so a profile from an earlier call never applies to one that is not
        // ringing.
        ringtoneOverride = null

        // Only ringing calls are handled. Outgoing and already-connected calls skip the rules and
        // do not set showAds.
        if (call.state != Call.STATE_RINGING) return

        if (!showAds) {
            showAds = true
        }

        val rule = WelviTroDb.getActiveRule(applicationContext)
        // A rule applies only with a non-zero id and an endTime still in the future. For example,
        // an endTime 60000 ms ahead applies, but the same rule one minute later is skipped.
        if (rule != null && rule.id != 0 && System.currentTimeMillis() < rule.endTime) {
            val log = BlockedCallLog()

            // Conference calls are logged under a fixed label and get no contact lookup.
            val callNumber = if (call.details.hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
                "conference_call"
            } else {
                CallUtils.getPhoneNumber(call)
            }
            val contact = if (!callNumber.isNullOrEmpty() && callNumber != "conference_call") {
                contactsHelper.getContactByNumber(callNumber)
            } else {
                null
            }

            if (contact != null) {
                log.name = contact.getName()
            }
            // Without a contact number, the raw number from the call is used as both name and
            // number, which overwrites any contact name set above.
            val contactNumber = contact?.getNumber()
            if (contactNumber != null) {
                log.number = contactNumber
            } else {
                val number = CallUtils.getPhoneNumber(call)
                log.name = number
                log.number = number
            }

            log.action = rule.action
            log.timestamp = System.currentTimeMillis()
            log.note = ""
            // The log is written before the action is taken, so a saved contact let through below
            // is still logged.
            WelviTroDb.insertLog(applicationContext, log)

            if (rule.action == "action_reject") {
                // Saved contacts are let through when only unknown numbers are rejected
                if (rule.rejectType == "action_reject_unknown") {
                    if (contactsHelper.isSavedContact(applicationContext, log.number)) {
                        return
                    }
                }
                // onCallAdded still goes on to playRingtone after a rejection. This profile makes
                // that pass play the silent asset at volume 0 and cancel any vibration already
                // started.
                ringtoneOverride = CallProfileBuilder().apply {
                    ringtoneUri = null
                    vibrate = false
                    volume = 0f
                }
                // Call.reject(true, message) sends the rule's text reply; an empty message rejects
                // without one.
                if (rule.rejectMessage.length > 0) {
                    call.reject(true, rule.rejectMessage)
                    return
                }
                call.reject(false, "")
                return
            }

            // Rules that do not reject give their own ringtone profile, which playRingtone
            // applies.
            ringtoneOverride = rule.toCallProfile()
        }
    }

    /**
     * The returned config is ignored here, and a null call is a no-op.
     */
    private suspend fun loadCallScreenConfig(call: Call?) {
        if (call != null) {
            obretiaHelper.getCallScreenConfig(call)
        }
    }

    /* ===================== Ringtone Logic ===================== */

    private suspend fun playRingtone(call: Call?) {
        // A null call means nothing is left to ring for, so the player that was just stopped stays
        // off.
        if (call == null) return

        // If the lookup fails, the empty string is what isAllowedInDnd receives.
        var phoneNumber = ""
        try {
            phoneNumber = CallUtils.getPhoneNumber(
                CallManager.getInstance().callList.getCallInfo(call).call
            ) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val service = ringtoneService ?: return

        val config: CallScreenConfig? = obretiaHelper.getCallScreenConfig(call)
        val override = ringtoneOverride

        // True only when this call is ringing and it is the only call. With one call already
        // active and a second one ringing, the size is 2, so the result is false and the waiting
        // tone plays instead.
        val isRingingCall = try {
            val callList = CallManager.getInstance().callList
            callList?.getCallInfo(call)?.ringingInfo?.isRinging == true && callList.calls.size == 1
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        val accountHandleId: String? = try {
            call.details.accountHandle.id
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val tag = service.tag
        AppUtils.log("$tag Account Handle ID - $accountHandleId")
        AppUtils.log("$tag is this call a ringing call : $isRingingCall")

        val allowedInDnd = service.notificationUtil.isAllowedInDnd(phoneNumber)

        // The config's URI for this account and SIM is used first; if there is no config or it
        // gives null, the helper's default ringtone URI is used.
        var ringtoneUri: Uri = (if (config != null) {
            val ringtoneHelper = service.joltRingtoneHelper
            // The first SIM account is the primary one; any match among the rest is a secondary SIM
            val isSecondarySim = try {
                val simAccounts = ContextUtils.getSimAccounts(service)
                if (simAccounts.isNotEmpty()) {
                    simAccounts.removeAt(0)
                }
                simAccounts.firstOrNull { it.handle.id == accountHandleId } != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            config.getRingtoneUri(ringtoneHelper, accountHandleId, isSecondarySim)
        } else {
            null
        }) ?: service.joltRingtoneHelper.getDefaultRingtoneUri()

        // An override with no URI forces the bundled silent asset. An override with a URI replaces
        // the configured one, and without an override the URI above is kept.
        if (override != null && override.ringtoneUri == null) {
            ringtoneUri = Uri.parse("asset:///mp3/silent.mp3")
        } else if (override != null) {
            override.ringtoneUri?.let { ringtoneUri = it }
        }

        AppUtils.log("$tag Final ringtone - $config")
        AppUtils.log("$tag Final ringtone uri to play - $ringtoneUri")

        // Stops whatever is already sounding so that a restart never layers two players.
        service.stopRingtone(true)

        run {
            // Sound plays only for a sole ringing call, and only when Do Not Disturb is off or
            // this number is allowed through it. When Do Not Disturb is on and the number is
            // allowed, the ringer mode checks are skipped, so sound plays without vibration
            // starting.
            if (isRingingCall && (!service.notificationUtil.isDndActive() || allowedInDnd)) {
                if (!service.notificationUtil.isDndActive()) {
                    val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val ringerMode = audioManager.ringerMode
                    AppUtils.log("Ringer Mode {$ringerMode}")
                    // In silent mode nothing plays, in vibrate mode only vibration runs, and in
                    // normal mode vibration starts and the sound plays as well.
                    if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        service.stopRingtone(true)
                        return@run
                    }
                    if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        service.startVibration()
                        return@run
                    }
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        service.startVibration()
                    }
                }

                // System ringtones play through RingtoneManager's Ringtone; any other URI, such as
                // an asset, goes to ExoPlayer.
                if (service.joltRingtoneHelper.isSystemRingtone(ringtoneUri)) {
                    val ringtone = RingtoneManager.getRingtone(service, ringtoneUri)
                    service.ringtone = ringtone
                    ringtone?.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )

                    // Ringtone looping and volume exist only from API 28, so on older releases the
                    // system ringtone plays once at its default volume.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        service.ringtone?.isLooping = true
                    }

                    if (override != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            service.ringtone?.volume = override.volume
                        }
                        // An override that disables vibration cancels the vibration started by the
                        // ringer mode step.
                        if (!override.vibrate && service.isVibrating()) {
                            ContextUtils.getVibrator(service)?.cancel()
                        }
                    }
                    service.ringtone?.play()
                } else {
                    // The player is kept on RingtoneService and reused across calls.
                    if (service.exoPlayer == null) {
                        service.exoPlayer = ExoPlayer.Builder(service).build()
                    }

                    service.exoPlayer?.let { player ->
                        player.setMediaItem(MediaItem.fromUri(ringtoneUri))
                        player.repeatMode = Player.REPEAT_MODE_ONE
                        player.playWhenReady = true
                        // Rewinds a reused player so each call starts the sound from the
                        // beginning.
                        player.seekTo(0, 0L)
                        // The false argument stops ExoPlayer from handling audio focus itself.
                        player.setAudioAttributes(
                            ExoAudioAttributes.Builder()
                                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                                .setUsage(C.USAGE_NOTIFICATION_RINGTONE)
                                .build(),
                            false
                        )
                        if (override != null) {
                            player.volume = override.volume
                            if (!override.vibrate && service.isVibrating()) {
                                ContextUtils.getVibrator(service)?.cancel()
                            }
                        }
                        // Because playWhenReady is true, playback starts as soon as prepare
                        // finishes.
                        player.prepare()
                    }
                }
            }
        }

        // For a sole ringing call with the flash_alerts preference on, any running blink job is
        // cancelled and the flash turned off before one new loop starts, so two loops never run at
        // once.
        if (isRingingCall) {
            val preferences = CallPreferences.getPreferences(service)
            if (preferences != null && preferences.getBoolean("flash_alerts", false)) {
                if (service.flashController == null) {
                    service.flashController = FlashController(service)
                }
                val flash = service.flashController
                if (flash != null && flash.isFlashAvailable()) {
                    flash.flashJob?.cancel()
                    flash.turnOffFlash()
                    flash.flashJob = CoroutineScope(Dispatchers.Default).launch {
                        flash.runBlinkLoop()
                    }
                }
            }
        } else {
            // The controller is created even on this path, so the cancel and turn-off steps always
            // have an object to act on.
            if (service.flashController == null) {
                service.flashController = FlashController(service)
            }
            service.flashController?.let { flash ->
                flash.flashJob?.cancel()
                flash.turnOffFlash()
            }
        }
    }

    /* ===================== Call Audio & Waiting Sound ===================== */

    private fun startCallWaitingSound() {
        // An unset CallManager or call list counts as zero calls.
        val size = CallManager.getInstance()?.callList?.calls?.size ?: 0
        val incomingCall = CallManager.getInstance()?.callList?.getIncomingCall()
        AppUtils.log("Call size : $size && incoming call - ${incomingCall?.callId}")

        if (size <= 1) {
            stopCallWaitingSound()
            return
        }

        if (size > 1 && incomingCall != null) {
            try {
                val soundName = callWaitingSound.preference.inner.getString(
                    "call_waiting_sound",
                    "CALL_WAITING_DEFAULT_SOUND"
                )
                // The offset and length pick the sound's bytes out of the packaged asset file. The
                // descriptor is closed in the finally block once setDataSource has read it.
                val afd = assets.openFd(
                    CallWaitingSound.getAssetPath(soundName ?: "CALL_WAITING_DEFAULT_SOUND")
                )

                val offset = afd.startOffset
                val length = afd.length

                if (callWaitingPlayer == null) {
                    callWaitingPlayer = MediaPlayer()
                }

                // Signalling usage routes the tone like other in-call tones rather than like a
                // ringtone.
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()

                callWaitingPlayer?.apply {
                    setAudioAttributes(attributes)
                    isLooping = true
                    try { setDataSource(afd.fileDescriptor, offset, length) } finally { afd.close() }
                    prepare()
                    start()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            stopCallWaitingSound()
        }
    }

    /**
     * Setting the player to null makes the next startCallWaitingSound build a new one. Errors such
     * as stop() in the wrong player state are only printed.
     */
    private fun stopCallWaitingSound() {
        try {
            callWaitingPlayer?.let {
                it.stop()
                it.release()
                callWaitingPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* ===================== UI ===================== */

    fun updateAudioButtons() {
        // If bluetooth is supported and active, the button shows bluetooth in the accent colour.
        // If bluetooth is supported and the route is anything but speaker, it shows speaker. If
        // bluetooth is supported and the route is speaker, or bluetooth is not supported, it shows
        // earpiece, in the accent colour only while the speaker route is on.
        val result: Result<Unit> = try {
            val view = callCircleView
            if (view != null) {
                val btnSpeaker = view.findViewById<View>(R.id.callBtnSpeakerImg) as ImageView
                val txtSpeaker = view.findViewById<View>(R.id.callBtnSpeakerTv) as TextView
                val btnMute = view.findViewById<View>(R.id.callBtnMuteImg) as ImageView
                val txtMute = view.findViewById<View>(R.id.callBtnMuteTv) as TextView

                AppUtils.setTint(btnSpeaker, getColor(R.color.white))
                txtSpeaker.setTextColor(getColor(R.color.color_button_text))

                val audio = CallAudioManager.instance
                AppUtils.setTint(btnMute, if (audio.audioState.isMuted) AppUtils.getAccentColor(this) else getColor(R.color.white))
                txtMute.setTextColor(if (audio.audioState.isMuted) AppUtils.getAccentColor(this) else getColor(R.color.color_button_text))

                // These are bitmask tests: a route counts as supported when masking it out of
                // supportedRoutes leaves the route's own bit.
                val supportedRoutes = audio.supportedRouteMask
                val speakerSupported =
                    CallAudioState.ROUTE_SPEAKER == (supportedRoutes and CallAudioState.ROUTE_SPEAKER)

                var selectBluetooth = false
                var selectSpeaker = false
                var selectEarpiece = false

                if (CallAudioState.ROUTE_BLUETOOTH == (supportedRoutes and CallAudioState.ROUTE_BLUETOOTH)) {
                    if (CallAudioState.ROUTE_BLUETOOTH == audio.audioState.route) {
                        selectBluetooth = true
                    } else if (CallAudioState.ROUTE_SPEAKER != audio.audioState.route) {
                        selectSpeaker = true
                    } else {
                        selectEarpiece = true
                    }
                } else {
                    if (!speakerSupported) {
                        Logger.warn(this, "updateAudioButtons - disabled...")
                    }
                    selectEarpiece = true
                }

                if (selectBluetooth) {
                    btnSpeaker.setImageResource(R.drawable.ic_bluetooth_audio)
                    txtSpeaker.text = getString(R.string.bluetooth)
                    AppUtils.setTint(btnSpeaker, AppUtils.getAccentColor(this))
                    txtSpeaker.setTextColor(AppUtils.getAccentColor(this))
                } else if (selectSpeaker) {
                    btnSpeaker.setImageResource(R.drawable.ic_speaker)
                    txtSpeaker.text = getString(R.string.speaker)
                } else if (selectEarpiece) {
                    btnSpeaker.setImageResource(R.drawable.ic_call_earpiece)
                    txtSpeaker.text = getString(R.string.earpiece)

                    val speakerOn = CallAudioState.ROUTE_SPEAKER == audio.audioState.route
                    AppUtils.setTint(
                        btnSpeaker,
                        if (speakerOn) AppUtils.getAccentColor(this) else getColor(R.color.white)
                    )
                    txtSpeaker.setTextColor(
                        if (speakerOn) AppUtils.getAccentColor(this) else getColor(R.color.color_button_text)
                    )
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
        result.exceptionOrNull()?.printStackTrace()
    }

    /**
     * The view is removed only when overlay permission is granted and the call circle preference
     * is on. Removal errors, such as a view that is null or not attached, are caught and printed.
     */
    fun hideCallCircle(tag: String) {
        try {
            DebugLogger.log("$tag Hiding call circle")
            if (Settings.canDrawOverlays(this) && CallPreferences.isCallCircleEnabled(this)) {
                try {
                    val wm = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager?
                    wm?.removeView(callCircleView)
                    wm?.removeView(callCircleView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from both onUnbind and onDestroy. The serviceBound check and the caught removal
     * errors let it run twice without failing.
     */
    private fun releaseResources() {
        CallAudioManager.instance.removeListener(this)
        obretiaHelper.callConfigCache.clear()
        obretiaHelper.currentConfig = null
        hideCallCircle("cleanUp")
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
    }

    /* ===================== Gesture ===================== */

    private class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Forwards the telecom audio state to the shared CallAudioManager. This service has been one
     * of that manager's listeners since onBind, and its onAudioStateUpdated redraws the overlay
     * buttons.
     */
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        CallAudioManager.instance.onAudioStateChanged(audioState)
    }

    /**
     * This path is reached from FlipToSilence, from the ringing-state callback and from the
     * framework. It stops both the waiting tone and the ringtone before the base class runs.
     */
    override fun onSilenceRinger() {
        stopCallWaitingSound()
        ringtoneService?.stopRingtone(false)
        stopCallWaitingSound()
        super.onSilenceRinger()
    }

    /* ===================== InCall Manager ===================== */

    override fun onBringToForeground(showDialpad: Boolean) {
        // The in-call UI is shown only when it is not already visible and CallManager reports at
        // least one call.
        val inCall = CallManager.getInstance()
        Logger.info(inCall, "Bringing UI to foreground.")

        if (!inCall.isShowingInCallUi() && inCall.inCallState != CallManager.CallStateChange.NO_CALLS) {
            inCall.showInCall(showDialpad, false)
        }
    }

    /**
     * The new value is not passed on, because each listener's onCanAddCallChanged takes no
     * argument.
     */
    override fun onCanAddCallChanged(canAddCall: Boolean) {
        for (listener in CallManager.getInstance().canAddCallListeners) {
            listener.onCanAddCallChanged()
        }
    }

    /**
     * Redraws the speaker and mute buttons for the new route and mute state.
     */
    override fun onAudioStateUpdated(audioState: CallAudioState) {
        updateAudioButtons()
    }
}
