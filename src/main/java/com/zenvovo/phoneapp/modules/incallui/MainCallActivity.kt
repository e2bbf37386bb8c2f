package com.zenvovo.phoneapp.modules.incallui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import app.inject.BaseActivity
import androidx.core.view.ViewCompat
import app.data.CallViewModel
import app.incall.CallFragment
import app.listeners.ClickAndResultListener
import app.ui.listeners.CallActions
import com.zenvovo.phoneapp.R

/**
 * The in-call screen. [CallManager.getInCallIntent] opens it by class name (extras
 * `InCallActivity.show_dialpad` and `InCallActivity.new_outgoing_call`). It shows the call card
 * ([CallFragment]) over the call buttons (the bottom bar, [app.incall.CallFragment2]), holds the
 * dialpad and the conference manager panels, keeps the dialogs it shows so that [dismissDialogs]
 * can close them, and closes itself once no call is left. A Hilt-style screen ([BaseActivity]), so that its fragments get
 * their members through the fragment component.
 *
 * While the primary call rings, the answer screen of the style saved under "ans_style" takes the
 * lower part in place of the call buttons ([updateAnswerScreen]); the answer screens report back
 * through [CallActions.CallActionListener], which this screen carries out on the calls.
 */
class MainCallActivity : BaseActivity(), CallManager.CallInfoListener, CallActions.CallActionListener {

    /** Shared with the fragments: the window's insets. */
    val callViewModel: CallViewModel by viewModels()

    /** Whether the in-call dialpad is showing. */
    var isDialpadVisible: Boolean = false
        private set

    /** Whether the conference manager is showing in place of the call card. */
    var isConferenceManagerShown: Boolean = false
        private set

    private val dialogs = ArrayList<Dialog>()

    /** The call the SIM picker was shown for, so it is asked once per call. */
    private var simPickerCallId: String? = null

    /** The caller's call screen behind the call card. */
    private var background: CallBackground? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before the fragment manager restores the answer screen of a rotation: it gets its settings too.
        supportFragmentManager.fragmentFactory = AnswerScreenFactory()
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_main_call)
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, ClickAndResultListener(this))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.incall_card_container, CallFragment(), TAG_CALL_CARD)
                .replace(R.id.incall_bottom_bar_container, app.incall.CallFragment2(), TAG_BOTTOM_BAR)
                .commitNow()
        }
        val manager = CallManager.getInstance()
        manager.setUiContext(this)
        manager.addListener(this)
        handleIntent(intent)
        showSimPickerIfNeeded()
        updateAnswerScreen()
        background = CallBackground(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent?.getBooleanExtra(EXTRA_SHOW_DIALPAD, false) == true) {
            showDialpad(true)
        }
    }

    override fun onStart() {
        super.onStart()
        CallManager.getInstance().setInCallUiVisible(true, true)
        // A call that began ringing while the screen was away gets its answer screen now.
        updateAnswerScreen()
        // The call card is in place now: the primary call's call screen behind it.
        background?.show(CallManager.getInstance().primaryCall?.telecomCall)
        if (CallManager.getInstance().inCallState == CallManager.CallStateChange.NO_CALLS &&
            CallManager.getInstance().primaryCall == null
        ) {
            finish()
        }
    }

    override fun onStop() {
        CallManager.getInstance().setInCallUiVisible(false, true)
        super.onStop()
    }

    override fun onDestroy() {
        background?.release()
        dismissDialogs()
        val manager = CallManager.getInstance()
        manager.removeListener(this)
        if (manager.uiContext === this) manager.setUiContext(null)
        super.onDestroy()
    }

    override fun onStateChanged(
        oldState: CallManager.CallStateChange?,
        newState: CallManager.CallStateChange?,
        primaryCall: CallInfo?,
    ) {
        if (newState == CallManager.CallStateChange.NO_CALLS) {
            dismissDialogs()
            finish()
        } else if (newState == CallManager.CallStateChange.WAITING_FOR_ACCOUNT) {
            showSimPickerIfNeeded()
        }
        if (newState != CallManager.CallStateChange.NO_CALLS) updateAnswerScreen()
    }

    override fun onCallInfoUpdated(primaryCall: CallInfo?) {
        updateAnswerScreen()
        // The primary call changed (a call waiting, a swap): its own call screen.
        background?.show(primaryCall?.telecomCall)
    }

    /**
     * Shows the answer screen while a call rings (and none is live, or as call waiting), and takes
     * it away once no call rings.
     */
    fun updateAnswerScreen() {
        if (isFinishing || supportFragmentManager.isStateSaved) return
        val ringing = CallManager.getInstance().callList.incomingCall != null
        if (findViewById<View>(R.id.incall_answer_container) == null) return
        val current = supportFragmentManager.findFragmentByTag(TAG_ANSWER)
        if (ringing) {
            if (current == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.incall_answer_container, createAnswerFragment(), TAG_ANSWER)
                    .commitNow()
                background?.colourAnswerScreen()
            }
        } else if (current != null) {
            supportFragmentManager.beginTransaction().remove(current).commitNow()
        }
        showAnswerScreen(ringing)
    }

    /** The answer screen and the call buttons take the lower part in turn. */
    private fun showAnswerScreen(shown: Boolean) {
        findViewById<View>(R.id.incall_answer_container)?.visibility = if (shown) View.VISIBLE else View.GONE
        findViewById<View>(R.id.incall_bottom_bar_container)?.visibility = if (shown) View.GONE else View.VISIBLE
    }

    /**
     * The answer screen of the saved style ("ans_style"), with its settings set. The screens are
     * made by class name through the fragment factory (as the fragment manager restores them),
     * and their settings go in through their public setter.
     */
    private fun createAnswerFragment(): androidx.fragment.app.Fragment {
        val settings = com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference(applicationContext)
        val style = settings.prefs.getString("ans_style", "AS_MATERIAL_3") ?: "AS_MATERIAL_3"
        return supportFragmentManager.fragmentFactory.instantiate(classLoader, answerScreenClass(style))
    }

    /** Makes this screen's fragments; one with settings (an answer screen) gets them through its setter. */
    private inner class AnswerScreenFactory : androidx.fragment.app.FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): androidx.fragment.app.Fragment {
            val fragment = super.instantiate(classLoader, className)
            fragment.javaClass.methods.firstOrNull {
                it.name == "setSettings" && it.parameterTypes.size == 1 &&
                    it.parameterTypes[0] == com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference::class.java
            }?.invoke(fragment, com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference(applicationContext))
            return fragment
        }
    }

    /* ===================== Answer screen actions ===================== */

    override fun onAnswer() {
        CallManager.getInstance().answerCall(android.telecom.VideoProfile.STATE_AUDIO_ONLY)
        // The answered call rings, vibrates and flashes no more.
        telecom.CallServiceHolder.getInstance().callService?.onSilenceRinger()
    }

    override fun onDecline() {
        CallManager.getInstance().callList.incomingCall?.telecomCall?.reject(false, null)
    }

    override fun onRemind() {
        val call = CallManager.getInstance().callList.incomingCall ?: return
        val number = call.number
        call.telecomCall?.reject(false, null)
        CallReminder.post(this, number)
    }

    override fun onShowOptions() {
        val call = CallManager.getInstance().callList.incomingCall ?: return
        val replies = arrayListOf(*resources.getStringArray(R.array.incall_quick_replies))
        val dialog = com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
            .setItems(replies.toTypedArray(), app.incall.menu.RejectReplyListener(call, replies))
            .create()
        showDialog(dialog)
    }

    override fun onEndAndAccept() {
        val calls = CallManager.getInstance().callList
        calls.activeCall?.telecomCall?.disconnect()
        onAnswer()
    }

    override fun onIgnore() {
        try {
            getSystemService(android.telecom.TelecomManager::class.java)?.silenceRinger()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        telecom.CallServiceHolder.getInstance().callService?.onSilenceRinger()
        showAnswerScreen(false)
    }

    override fun closeBack() {
        moveTaskToBack(true)
    }

    /** Shows or hides the in-call dialpad panel. */
    fun showDialpad(visible: Boolean) {
        isDialpadVisible = visible
        if (visible && supportFragmentManager.findFragmentById(R.id.incall_dialpad_container) == null &&
            !supportFragmentManager.isStateSaved
        ) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.incall_dialpad_container,
                    supportFragmentManager.fragmentFactory.instantiate(classLoader, DIALPAD_CLASS),
                )
                .commitNow()
        }
        findViewById<View>(R.id.incall_dialpad_container)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows or hides the conference manager; the call card gives way while it shows. */
    fun setConferenceManagerShown(shown: Boolean) {
        isConferenceManagerShown = shown
        findViewById<View>(R.id.incall_conference_container)?.visibility = if (shown) View.VISIBLE else View.GONE
        findViewById<View>(R.id.incall_card_container)?.visibility = if (shown) View.GONE else View.VISIBLE
    }

    /**
     * Asks which SIM the call waiting for a phone account (state
     * [CallInfo.STATE_SELECT_PHONE_ACCOUNT]) goes out on; once per such call. OK hands the choice
     * to telecom (SimConfirmAction), cancel drops the call.
     */
    fun showSimPickerIfNeeded() {
        val call = CallManager.getInstance().callList.getCallWithState(CallInfo.STATE_SELECT_PHONE_ACCOUNT, 0) ?: return
        if (simPickerCallId == call.callId) return
        val telecom = getSystemService(android.telecom.TelecomManager::class.java) ?: return
        val handles = try {
            telecom.callCapablePhoneAccounts
        } catch (e: SecurityException) {
            emptyList()
        }
        if (handles.isEmpty()) return
        simPickerCallId = call.callId
        val sims = ArrayList<sim.ContactSimEntry?>()
        val names = ArrayList<String>()
        handles.forEachIndexed { index, handle ->
            val account = telecom.getPhoneAccount(handle)
            val label = account?.label?.toString() ?: "SIM ${index + 1}"
            sims.add(sim.ContactSimEntry(index + 1, handle, label, account?.address?.schemeSpecificPart ?: "", account?.highlightColor ?: 0))
            names.add(label)
        }
        val layout = app.databinding.ExceptionBinding.inflate(layoutInflater, null, false)
        val remember = kotlin.jvm.internal.Ref.BooleanRef()
        layout.rememberCheck.setOnCheckedChangeListener(app.incall.menu.RememberCheckListener(remember))
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<androidx.appcompat.app.AlertDialog?>()
        val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        app.incall.menu.SimPickerDialogBuilder(
            this, names, layout, kotlin.jvm.internal.Ref.BooleanRef(),
            kotlin.jvm.internal.Ref.ObjectRef(), sims, dialogRef, remember,
        ).invoke(builder)
        val dialog = builder.create()
        dialogRef.element = dialog
        showDialog(dialog)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
    }

    /** Opens the call menu (audio output, hold, merge, swap) at [anchor]. */
    fun showCallMenu(anchor: View) {
        val menuItems = app.incall.menu.CallMenuPopup(this, 0)
        com.github.zawadz88.materialpopupmenu.popupMenu { menuItems.invoke(this) }.show(this, anchor)
    }

    /** Shows [dialog] and keeps it, so that [dismissDialogs] closes it. */
    fun showDialog(dialog: Dialog) {
        dialogs.add(dialog)
        dialog.setOnDismissListener { dialogs.remove(dialog) }
        dialog.show()
    }

    /** Closes every dialog this screen shows (SIM choice, reject replies...). */
    fun dismissDialogs() {
        val open = ArrayList(dialogs)
        dialogs.clear()
        open.forEach { if (it.isShowing) it.dismiss() }
    }

    override fun onBackPressed() {
        when {
            isConferenceManagerShown -> setConferenceManagerShown(false)
            isDialpadVisible -> showDialpad(false)
            // The call goes on; the screen only steps back (the notification brings it back).
            else -> moveTaskToBack(true)
        }
    }

    companion object {
        const val EXTRA_SHOW_DIALPAD = "InCallActivity.show_dialpad"
        const val EXTRA_NEW_OUTGOING_CALL = "InCallActivity.new_outgoing_call"
        private const val TAG_CALL_CARD = "call_card"
        const val TAG_ANSWER = "answer_screen"
        private const val TAG_BOTTOM_BAR = "call_bottom_bar"
        const val DIALPAD_CLASS = "com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment"

        /** The answer screen class of an answer style (the "ans_style" setting). */
        @JvmStatic
        fun answerScreenClass(style: String?): String = when (style) {
            "AS_SWIPE" -> "com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp"
            "AS_IPHONE" -> "app.incall2.IncomingCallFragment"
            "AS_DEFAULT", "AS_GOOGLE_L", "AS_ASUS" -> "app.incall2.IncallFragment"
            else -> "app.incall3.InCallAnswerFragment"
        }
    }
}
