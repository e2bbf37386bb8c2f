/*
 * Acts as the in-call service the telecom system binds to: it wires the shared call manager, audio
 * manager and notification handler together on bind and tears them down on unbind. Each added call
 * first goes through the companion's ringing check, which may log the caller into a stored history
 * and reject the call according to an active call profile; the call manager then takes the call
 * and a ready or failed report is sent. Removed calls are forwarded the same way. The showAds and
 * callInteracted flags set during calls decide on unbind whether an after-call screen starts, with
 * a stored call counter paced against a remote frequency. Audio state changes flow from the audio
 * manager into the overlay call circle's speaker and mute buttons.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.content.Intent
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
import analytics.EventLogger
import app.incall.menu.CallUtils
import telecom.CallServiceHolder as InCallServiceHolder
import app.incall.menu.Logger
import app.welvitro.model.CallLog as CallHistoryEntry
import callservice.AutoRedial
import callservice.BaseCallService
import callservice.FlipToSilence
import callservice.CallScreenFailed
import callservice.CallScreenReady
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager
import com.zenvovo.phoneapp.modules.incallui.CallAudioRouter
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallInfo2
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.CallNotificationHandler
import com.zenvovo.phoneapp.modules.incallui.CallResources
import com.zenvovo.phoneapp.modules.incallui.CallStateMonitor
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import app.contacts.ContactsHelper
import app.callscreen.CallScreenManager
import prefs.CallPreferences
import common.DebugLogger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.config.CallScreenConfigFactory
import app.ui.NotificationUtil
import reporting.CallScreenReporter
import app.analytics.AppUtils
import platform.ContextUtils

class MyCallServiceSystemRingtone : BaseCallService(), CallAudioManager.AudioStateListener {
    /**
     * Set to true by handleCallState once any call reaches the ringing state and never set back to
     * false in this class. onUnbind reads it.
     */
    var showAds = false
    /**
     * Set in onCallRemoved when the removed call has a connect time above zero, and read by
     * onUnbind.
     */
    var callInteracted = false

    @Inject
    lateinit var obretiaHelper: CallScreenManager

    @Inject
    lateinit var contactsHelper: ContactsHelper

    @Inject
    lateinit var notificationUtil: NotificationUtil

    /**
     * Overlay view used by hideCallCircle and updateAudioButtons. When it is null,
     * updateAudioButtons skips all of its view work.
     */
    override var callCircleView: View? = null
    var pendingCount = 0

    @Inject
    lateinit var joltRemoteConfig: DeviceCheck

    @Inject
    lateinit var joltPreference: JoltPreference

    /**
     * Created in onCreate. Because it is lateinit, reading it before onCreate throws.
     */
    lateinit var gestureDetector: GestureDetector

    companion object {
        const val defaultCode = 0

        @JvmStatic
        suspend fun handleCallState(call: Call, service: MyCallServiceSystemRingtone) {
            val state = call.state

            if (state == Call.STATE_RINGING) {
                if (!service.showAds) service.showAds = true
                val context = service.applicationContext
                val profile = WelviTroDb.getCallProfile(context)
                if (profile != null && profile.active != 0 && System.currentTimeMillis() < profile.expiresAt) {
                    val entry = CallHistoryEntry(0)
                    // Conference calls and empty caller ids give a null number, so no contact
                    // lookup happens for them.
                    val number: String? = call.let {
                        val raw = if (it.details.hasProperty(Call.Details.PROPERTY_CONFERENCE)) "conference_call" else CallUtils.getCallerId(it)
                        if (raw.isNullOrEmpty() || raw == "conference_call") null else raw
                    }
                    val contact = number?.let { service.contactsHelper.getContactInfo(it) }
                    // phone is non-null only when a contact was found and that contact has a
                    // number. The contact's name is written even when the number is missing, and
                    // the fallback below then overwrites it.
                    val phone = contact?.let { ci ->
                        entry.displayName = ci.name
                        ci.phoneNumber?.also { entry.phoneNumber = it }
                    }
                    // No contact, or a contact without a number: fall back to the caller id
                    if (phone == null) {
                        val id = CallUtils.getCallerId(call)
                        entry.displayName = id
                        entry.phoneNumber = id
                    }
                    entry.action = profile.action
                    entry.timestamp = System.currentTimeMillis()
                    entry.note = ""
                    // The entry is saved before the action is applied, so rejected calls and calls
                    // let through by the unknown-only rule are both recorded.
                    WelviTroDb.saveEntry(service.applicationContext, entry)
                    // Only "action_reject" rejects the call. Any other action just calls markUsed
                    // on the profile.
                    when (profile.action) {
                        "action_reject" -> {
                            // With the unknown-only sub-action, a caller found in contacts makes
                            // the method return before rejecting, and markUsed is not called
                            // either.
                            if (profile.subAction == "action_reject_unknown" && ContactsHelper.isContact(service.applicationContext, entry.phoneNumber)) return
                            // reject(true, message) rejects the call with a text reply. An empty
                            // message rejects it without one.
                            if (profile.rejectMessage.isNotEmpty()) call.reject(true, profile.rejectMessage) else call.reject(false, "")
                        }
                        else -> profile.markUsed()
                    }
                }
            }
        }
    }

    /**
     * Must run before calls arrive. It initializes the call manager singleton with this service
     * and its collaborators, registers this service for audio state updates, and stores it in the
     * holder; onUnbind undoes all three.
     */
    override fun onBind(intent: Intent?): IBinder? {
        val callStateMonitor = CallStateMonitor.getInstance(applicationContext)
        val audioManager = CallAudioManager.instance
        audioManager.addAudioStateListener(this)
        val callManager = CallManager.getInstance()
        callManager.initialize(this,
            applicationContext,
            CallInfo2.instance,
            audioManager,
            CallNotificationHandler(applicationContext, callStateMonitor, notificationUtil),
            callStateMonitor,
            CallAudioRouter(applicationContext, audioManager, CallResources(applicationContext)),
            joltPreference, notificationUtil
        )
        CallManager.getInstance()
        InCallServiceHolder.getInstance().service = this
        return super.onBind(intent)
    }
    /**
     * Shows the in-call UI only if it is not already showing and the manager reports at least one
     * call.
     */
    override fun onBringToForeground(showDialpad: Boolean) {
        val callManager = CallManager.getInstance()
        Logger.info(callManager, "Bringing UI to foreground.")
        if (!callManager.isShowingInCallUi() && callManager.inCallState != CallManager.InCallState.NO_CALLS) {
            callManager.showInCall(showDialpad, false)
        }
    }

    /**
     * The work runs in a new main-thread coroutine, so this method returns before it finishes.
     * Inside, handleCallState runs before the call manager is told about the call, so a profile
     * rejection happens first.
     */
    override fun onCallAdded(call: Call?) {
        CoroutineScope(Dispatchers.Main).launch {
            if(call == null) return@launch
            var callConfig: CallScreenConfig?
            handleCallState(call, this@MyCallServiceSystemRingtone)
            callConfig = obretiaHelper.getCallConfig(call)
            CallManager.getInstance()?.onCallAdded(call)
            // When the flip is detected, the ringer is silenced through the telecom manager. The
            // ?. skips this if no telecom manager is available.
            FlipToSilence.watch(this@MyCallServiceSystemRingtone, call) { ContextUtils.getTelecomManager(this@MyCallServiceSystemRingtone)?.silenceRinger() }
            EventLogger.log("CALL_ADDED", 1)
            // A call counts as active for the report when it is incoming or waiting. If reading
            // its call info throws, a failed report with a null flag is sent instead.
            try {
                val ci: CallInfo = CallManager.getInstance().callInfos.getCallInfo(call)
                val isCallActive = ci.state == CallInfo.STATE_INCOMING || ci.state == CallInfo.STATE_CALL_WAITING
                CallScreenReporter.report(
                    this@MyCallServiceSystemRingtone,
                    isCallActive,
                    CallScreenReady()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                CallScreenReporter.report(this@MyCallServiceSystemRingtone, null, CallScreenFailed())
            }
        }
    }

    /**
     * Forwards every audio state change to the shared audio manager, whose listeners then refresh
     * the buttons.
     */
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        CallAudioManager.instance.updateAudioState(audioState)
    }

    /**
     * Also runs in a main-thread coroutine. Auto-redial handling runs before the call manager
     * drops the call.
     */
    override fun onCallRemoved(call: Call?) {
        CoroutineScope(Dispatchers.Main).launch {
            if(call == null) return@launch
            // A call that was answered counts as interacted with (for the after-call screen).
            if (call.details.connectTimeMillis > 0) callInteracted = true
            AutoRedial.onCallRemoved(this@MyCallServiceSystemRingtone, call)
            val callConfig: CallScreenConfig? = obretiaHelper.getCallConfig(call)
            CallManager.getInstance()?.onCallRemoved(call)
        }

    }

    /**
     * Notifies every lifecycle listener the manager holds. The new boolean is not passed on.
     */
    override fun onCanAddCallChanged(canAddCall: Boolean) {
        for (listener in CallManager.getInstance().lifecycleListeners) {
            listener.onCanAddCallChanged()
        }
    }

    /**
     * Registers for audio updates, applies the overlay theme, builds the gesture detector and
     * seeds the call screen manager's current config from the factory. onDestroy and onUnbind
     * clear that config again.
     */
    override fun onCreate() {
        super.onCreate()
        CallAudioManager.instance.registerListener(this)
        setTheme(R.style.Theme_DialerOverlay)
        gestureDetector =
            GestureDetector(this, SingleTapListener())
        obretiaHelper.currentConfig = CallScreenConfigFactory.instance.createConfig()
    }

    /**
     * Hides the overlay, unregisters the audio listener, and empties the config cache and current
     * config, the same cleanup onUnbind performs.
     */
    override fun onDestroy() {
        hideCallCircle("Call service onDestroy")
        CallAudioManager.instance.removeAudioStateListener(this)
        obretiaHelper.apply {
            configCache.clear()
            currentConfig = null
        }
        hideCallCircle("cleanUp")
        super.onDestroy()
    }

    /**
     * Releases and clears the call manager and removes this service from the holder before
     * deciding on the after-call screen. Returning false means the system will not call onRebind
     * on a later bind.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        if (CallManager.getInstance() != null) {
            CallManager.getInstance().release()
        }
        // Invoking the cleanup routines.
        Logger.warn(this , "tearDown")

        InCallServiceHolder.getInstance().service = null
        CallManager.getInstance().clearCalls()

        CallAudioManager.instance.removeAudioStateListener(this)
        obretiaHelper.apply {
            configCache.clear()
            currentConfig = null
        }
        hideCallCircle("cleanUp")

        AppUtils.logCallState("-> Show ads : $showAds && Call interacted : $callInteracted : ${joltPreference.getCallCount()} : ${joltRemoteConfig.getAdAfterCallFrequency()}")
        // The screen is considered only when the feature flag is on, a call rang and a call was
        // connected. The counter grows by one in both branches, and the screen starts only once
        // the count has reached the frequency. With a frequency of 3, a count of 3 stores 4 and
        // shows the screen, while a count of 2 stores 3 and shows nothing. This code never lowers
        // the count.
        if (FeatureFlags.isAfterCallAdEnabled() && showAds && callInteracted) {
            if(joltPreference.getCallCount() >= joltRemoteConfig.getAdAfterCallFrequency()) {
                val count = joltPreference.getCallCount() + 1
                val editor = joltPreference.inner.edit()
                editor.putInt("call_count", count)
                editor.apply()
                editor.apply()
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context rather than an activity.
                startActivity(Intent(this@MyCallServiceSystemRingtone, AfterCallAdActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            }
            else {
                val count = joltPreference.getCallCount() + 1
                val editor = joltPreference.inner.edit()
                editor.putInt("call_count", count)
                editor.apply()
                editor.apply()
            }
        }
        return false
    }

    /**
     * Reports every single tap as handled. No other gesture callbacks are overridden.
     */
    class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Tries to remove the overlay only when overlay permission is granted and the call circle
     * preference is on. Any exception is printed and swallowed, so teardown callers keep going.
     */
    fun hideCallCircle(tag: String) {
        try {
            DebugLogger.log("$tag Hiding call circle")
            if (Settings.canDrawOverlays(this) && CallPreferences.isCallCircleEnabled(this)) {
                try {
                    val mWindowManager : WindowManager? = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager?
                    mWindowManager?.removeView(callCircleView)
                    mWindowManager?.removeView(callCircleView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Rebuilds the look of the speaker and mute buttons from the audio manager's current state. An
     * exception from a missing or mistyped view is caught and printed rather than thrown.
     */
    fun updateAudioButtons() {
        val result = try {
            Result.success(callCircleView?.apply {

                //buttons
                val btnAudio: ImageView = this.findViewById<View>(R.id.btnSpeaker) as ImageView
                val tvAudio = this.findViewById<View>(R.id.tvSpeaker) as TextView
                val btnMute: ImageView = this.findViewById<View>(R.id.btnMute) as ImageView
                val tvMute = this.findViewById<View>(R.id.tvMute) as TextView

                //reset tint for all audio and mute btns
                AppUtils.setIconTint(btnAudio, this@MyCallServiceSystemRingtone.getColor(R.color.item_iconColor))
                tvAudio.setTextColor(this@MyCallServiceSystemRingtone.getColor(R.color.item_textColor))

                val audioManager = CallAudioManager.instance
                AppUtils.setIconTint(
                    btnMute,
                    if (audioManager.audioState
                            .isMuted
                    ) AppUtils.getHighlightColor(
                        this@MyCallServiceSystemRingtone
                    ) else this@MyCallServiceSystemRingtone.getColor(R.color.item_iconColor)
                )
                tvMute.setTextColor(
                    if (audioManager.audioState.isMuted) AppUtils.getHighlightColor(
                        this@MyCallServiceSystemRingtone
                    ) else this@MyCallServiceSystemRingtone.getColor(R.color.item_textColor)
                )

                //audio btn
                val mSupportedAudioRoutes = audioManager.supportedRoutes
                var bluetoothIsSupported = false
                val speakerIsSupported = CallAudioState.ROUTE_SPEAKER ==
                        mSupportedAudioRoutes and CallAudioState.ROUTE_SPEAKER
                var earpieceIsSupported = false
                var speakerSelected = false
                // When bluetooth is available, the button mirrors the current route: bluetooth,
                // speaker, or otherwise earpiece (the earpieceIsSupported flag). Without bluetooth
                // it always shows the speaker toggle.
                if (CallAudioState.ROUTE_BLUETOOTH ==
                    mSupportedAudioRoutes and CallAudioState.ROUTE_BLUETOOTH
                ) {
                    if (audioManager.audioState
                            .route == CallAudioState.ROUTE_BLUETOOTH
                    ) {
                        bluetoothIsSupported = true
                    } else if (audioManager
                            .audioState
                            .route == CallAudioState.ROUTE_SPEAKER
                    ) {
                        speakerSelected = true
                    } else {
                        earpieceIsSupported = true
                    }
                } else {
                    speakerSelected = true
                    if (speakerIsSupported == false)
                        Logger.debug(this@MyCallServiceSystemRingtone, "updateAudioButtons - disabled...")
                }



                if (bluetoothIsSupported) {
                    btnAudio.setImageResource(R.drawable.ic_bluetooth)
                    tvAudio.text = getString(R.string.audio_bluetooth)
                    AppUtils.setIconTint(btnAudio, AppUtils.getHighlightColor(this@MyCallServiceSystemRingtone))
                    tvAudio.setTextColor(AppUtils.getHighlightColor(this@MyCallServiceSystemRingtone))
                } else if (earpieceIsSupported) {
                    btnAudio.setImageResource(R.drawable.ic_phone_call_end)
                    tvAudio.text = getString(R.string.audio_earpiece)
                } else if (speakerSelected) {
                    btnAudio.setImageResource(R.drawable.ic_sound)
                    tvAudio.text = getString(R.string.audio_speaker)
                    //highlight btnAudio when speaker is turned on
                    val isSpeakerOn = CallAudioState.ROUTE_SPEAKER ==
                            audioManager.audioState.route
                    AppUtils.setIconTint(
                        btnAudio,
                        if (isSpeakerOn) AppUtils.getHighlightColor(this@MyCallServiceSystemRingtone) else this@MyCallServiceSystemRingtone.getColor(R.color.item_iconColor)
                    )
                    tvAudio.setTextColor(
                        if (isSpeakerOn) AppUtils.getHighlightColor(
                            this@MyCallServiceSystemRingtone
                        ) else this@MyCallServiceSystemRingtone.getColor(R.color.item_textColor)
                    )
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
        result.exceptionOrNull()?.printStackTrace()
    }

    /**
     * Ignores the state passed in and reads the current state from the audio manager instead.
     */
    override fun refreshAudioButtons(audioState: CallAudioState?) {
        updateAudioButtons()
    }
}
