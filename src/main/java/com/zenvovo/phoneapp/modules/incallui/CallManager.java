package com.zenvovo.phoneapp.modules.incallui;

import android.content.Context;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialer.overlay.CallBubble;
import app.ui.NotificationUtil;

/**
 * Centre of the in-call screen: the in-call service hands it telecom's calls, it keeps the call
 * list, works out the overall in-call state (no calls, incoming, outgoing, in call) and tells the
 * screen's listeners, and it carries the screen's requests (end, hold, swap, route, mute) back to
 * telecom.
 */
public class CallManager {

    /** The overall state of the in-call screen. */
    public enum CallStateChange {
        NO_CALLS,
        INCOMING,
        INCALL,
        WAITING_FOR_ACCOUNT,
        PENDING_OUTGOING,
        OUTGOING;

        public boolean isIncoming() {
            return this == INCOMING;
        }

        public boolean isConnectingOrConnected() {
            return this == INCOMING || this == OUTGOING || this == INCALL;
        }
    }

    /** The same states under the name the system-ringtone service reads them by. */
    public static final class InCallState {
        public static final CallStateChange NO_CALLS = CallStateChange.NO_CALLS;
        public static final CallStateChange INCOMING = CallStateChange.INCOMING;
        public static final CallStateChange INCALL = CallStateChange.INCALL;
        public static final CallStateChange OUTGOING = CallStateChange.OUTGOING;

        private InCallState() {
        }
    }

    /** Told about the primary call and the in-call state. */
    public interface CallInfoListener {
        default void onCallInfoUpdated(CallInfo primaryCall) {
        }

        default void onStateChanged(CallStateChange oldState, CallStateChange newState, CallInfo primaryCall) {
        }
    }

    /** Told about the in-call state together with the call list. */
    public interface CallListListener {
        default void onStateChange(CallStateChange oldState, CallStateChange newState, CallInfo2 callList) {
        }

        default void onCallStateUpdate(CallStateChange oldState, CallStateChange newState, CallInfo2 callList) {
        }

        default void onCallChanged(CallInfo2 callList) {
        }
    }

    /** Told when telecom allows or stops allowing another call to be added. */
    public interface CallLifecycleListener {
        default void onCanAddCallChanged() {
        }
    }

    private static CallManager instance;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    static synchronized CallManager peekInstance() {
        return instance;
    }

    /** The telecom call behind a call id of the call list, or null. */
    public static Call getCall(String callId) {
        CallInfo info = getInstance().callList.getCallById(callId);
        return info == null ? null : info.telecomCall;
    }

    public static void disconnect(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.disconnect();
        }
    }

    public static void hold(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.hold();
        }
    }

    public static void unhold(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.unhold();
        }
    }

    /** Puts the given call on hold, which lets telecom bring the held one back. */
    public static void swap(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            if (call.getState() == Call.STATE_HOLDING) {
                call.unhold();
            } else {
                call.hold();
            }
        }
    }

    public InCallService inCallService;
    public Context context;
    public CallInfo2 callList = CallInfo2.instance;
    public CallAudioManager audioManager = CallAudioManager.instance;
    public CallNotifier notifier;
    public CallStateHolder stateHolder;
    public CallOverlayHelper overlayHelper;
    public JoltPreference preference;
    public NotificationUtil notificationUtil;

    /** Listeners of either kind ({@link CallInfoListener} or {@link CallListListener}). */
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public final List<CallListListener> callListListeners = new CopyOnWriteArrayList<>();
    public final List<CallLifecycleListener> canAddCallListeners = new CopyOnWriteArrayList<>();
    public final List<CallLifecycleListener> lifecycleListeners = canAddCallListeners;

    private CallStateChange inCallState = CallStateChange.NO_CALLS;
    private boolean showingInCallUi = false;
    private Context uiContext;

    public void setUp(InCallService service, Context context, CallInfo2 callList, CallAudioManager audioManager,
                      CallNotifier notifier, CallStateHolder stateHolder, CallOverlayHelper overlayHelper,
                      JoltPreference preference, NotificationUtil notificationUtil) {
        this.inCallService = service;
        this.context = context;
        this.callList = callList != null ? callList : CallInfo2.instance;
        this.audioManager = audioManager != null ? audioManager : CallAudioManager.instance;
        this.audioManager.setService(service);
        this.notifier = notifier;
        this.stateHolder = stateHolder;
        this.overlayHelper = overlayHelper;
        this.preference = preference;
        this.notificationUtil = notificationUtil;
        if (overlayHelper != null) {
            this.audioManager.addListener(overlayHelper);
        }
        inCallState = CallStateChange.NO_CALLS;
    }

    public void initialize(InCallService service, Context context, CallInfo2 callList, CallAudioManager audioManager,
                           CallNotifier notifier, CallStateHolder stateHolder, CallOverlayHelper overlayHelper,
                           JoltPreference preference, NotificationUtil notificationUtil) {
        setUp(service, context, callList, audioManager, notifier, stateHolder, overlayHelper, preference,
                notificationUtil);
    }

    /** The service is going away: the ongoing-call notification and the proximity lock go with it. */
    public void onServiceUnbind() {
        showingInCallUi = false;
        if (notifier != null) {
            notifier.cancel();
        }
        if (overlayHelper != null) {
            overlayHelper.tearDown();
            audioManager.removeListener(overlayHelper);
        }
    }

    public void release() {
        onServiceUnbind();
    }

    /** Forgets the calls and the service; the next bind sets everything up again. */
    public void tearDown() {
        onServiceUnbind();
        callList.clear();
        CallStateChange old = inCallState;
        inCallState = CallStateChange.NO_CALLS;
        if (old != inCallState) {
            notifyState(old, inCallState);
        }
        audioManager.setService(null);
        inCallService = null;
        uiContext = null;
    }

    public void clearCalls() {
        tearDown();
    }

    public void onCallAdded(Call call) {
        if (call == null) {
            return;
        }
        callList.onCallAdded(call);
        onCallListChanged(callList.getCallInfo(call));
    }

    public void onCallRemoved(Call call) {
        if (call == null) {
            return;
        }
        CallInfo removed = callList.onCallRemoved(call);
        onCallListChanged(removed);
    }

    /** Re-works the in-call state after any change of the call list and tells everyone. */
    void onCallListChanged(CallInfo changed) {
        CallStateChange old = inCallState;
        inCallState = stateFromCallList();
        if (stateHolder != null) {
            stateHolder.update(inCallState, getPrimaryCall());
        }
        if (notifier != null) {
            notifier.update(inCallState, getPrimaryCall());
        }
        if (overlayHelper != null) {
            overlayHelper.onStateChanged(inCallState);
        }
        if (inCallState == CallStateChange.NO_CALLS) {
            CallBubble.hide(inCallService, "calls ended");
        }
        notifyState(old, inCallState);
    }

    private void notifyState(CallStateChange old, CallStateChange now) {
        CallInfo primary = getPrimaryCall();
        List<Object> all = new ArrayList<>(listeners);
        for (CallListListener listener : callListListeners) {
            if (!all.contains(listener)) {
                all.add(listener);
            }
        }
        for (Object listener : all) {
            // A listener that an earlier one took away (a screen it closed) hears no more.
            if (!listeners.contains(listener) && !callListListeners.contains(listener)) {
                continue;
            }
            if (listener instanceof CallInfoListener) {
                CallInfoListener l = (CallInfoListener) listener;
                if (old != now) {
                    l.onStateChanged(old, now, primary);
                }
                l.onCallInfoUpdated(primary);
            }
            if (listener instanceof CallListListener) {
                CallListListener l = (CallListListener) listener;
                if (old != now) {
                    l.onStateChange(old, now, callList);
                    l.onCallStateUpdate(old, now, callList);
                }
                l.onCallChanged(callList);
            }
        }
        InCallManager.getInstance().onStateChanged(old, now, primary);
    }

    private CallStateChange stateFromCallList() {
        if (callList.getIncomingCall() != null) {
            return CallStateChange.INCOMING;
        }
        if (callList.getCallWithState(CallInfo.STATE_SELECT_PHONE_ACCOUNT, 0) != null) {
            return CallStateChange.WAITING_FOR_ACCOUNT;
        }
        if (callList.getOutgoingCall() != null) {
            return CallStateChange.OUTGOING;
        }
        if (callList.getActiveCall() != null || callList.getBackgroundCall() != null
                || callList.getDisconnectingCall() != null) {
            return CallStateChange.INCALL;
        }
        return CallStateChange.NO_CALLS;
    }

    public CallStateChange getInCallState() {
        return inCallState;
    }


    public CallInfo2 getCallList() {
        return callList;
    }

    public CallInfo2 getCallInfo2() {
        return callList;
    }

    public CallInfo2 getCallInfos() {
        return callList;
    }

    public CallInfo2 getCallState() {
        return callList;
    }

    public CallInfo getPrimaryCall() {
        return callList.getPrimaryCall();
    }

    public CallInfo getCurrentCall() {
        return callList.getPrimaryCall();
    }

    /** True while a call waits behind a live or held one (see {@link #hasIncomingCall()}). */
    public boolean isIncoming() {
        return hasIncomingCall();
    }

    public boolean isIncomingCall() {
        return hasIncomingCall();
    }

    /** True while a call rings as call waiting, behind a live or held one: end-and-accept applies. */
    public Boolean hasIncomingCall() {
        CallInfo incoming = callList.getIncomingCall();
        return incoming != null && incoming.getState() == CallInfo.STATE_CALL_WAITING;
    }

    public boolean isShowingInCallUi() {
        return showingInCallUi;
    }

    /** Called by the in-call screen as it shows and hides: the call bubble stands in for it while it is away. */
    public void setInCallUiVisible(boolean visible, boolean fromActivity) {
        showingInCallUi = visible;
        if (visible) {
            CallBubble.hide(inCallService, "in-call screen shown");
        } else {
            CallBubble.show(inCallService);
        }
    }

    public void setUiContext(Context context) {
        uiContext = context;
    }

    public Context getUiContext() {
        return uiContext;
    }

    /** The intent that opens the in-call screen. */
    public Intent getInCallIntent(boolean showDialpad, boolean newOutgoingCall) {
        Context base = context != null ? context : inCallService;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(base, "com.zenvovo.phoneapp.modules.incallui.MainCallActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("InCallActivity.show_dialpad", showDialpad);
        intent.putExtra("InCallActivity.new_outgoing_call", newOutgoingCall);
        return intent;
    }

    public void showInCall(boolean showDialpad, boolean newOutgoingCall) {
        Context base = context != null ? context : inCallService;
        if (base == null) {
            return;
        }
        try {
            base.startActivity(getInCallIntent(showDialpad, newOutgoingCall));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void returnToCall(boolean showDialpad, boolean newOutgoingCall) {
        showInCall(showDialpad, newOutgoingCall);
    }

    /** Ends the call the screen is about: the live one first, then a ringing or held one. */
    public void endCall() {
        CallInfo call = callList.getOutgoingCall();
        if (call == null) {
            call = callList.getActiveCall();
        }
        if (call == null) {
            call = callList.getIncomingCall();
        }
        if (call == null) {
            call = callList.getBackgroundCall();
        }
        if (call == null || call.telecomCall == null) {
            return;
        }
        if (call.isIncoming()) {
            call.telecomCall.reject(false, null);
        } else {
            call.setState(CallInfo.STATE_DISCONNECTING);
            call.telecomCall.disconnect();
        }
    }

    public void answerCall(int videoState) {
        CallInfo call = callList.getIncomingCall();
        if (call != null && call.telecomCall != null) {
            call.telecomCall.answer(videoState);
        }
    }

    public void setAudioRoute(int route) {
        audioManager.setAudioRoute(route);
    }

    public void setMuted(boolean muted) {
        audioManager.setMuted(muted);
    }

    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
        callListListeners.remove(listener);
    }

    public void removeCallListListener(Object listener) {
        removeListener(listener);
    }

    public void removeLifecycleListener(Object listener) {
        canAddCallListeners.remove(listener);
    }

    public void addLifecycleListener(CallLifecycleListener listener) {
        if (listener != null && !canAddCallListeners.contains(listener)) {
            canAddCallListeners.add(listener);
        }
    }

    /**
     * Swaps the live call and the held one: brings the given call back if it is held, else the held
     * call (for the live call given); telecom puts the live call on hold as the held one comes back.
     */
    public void swapToForeground(String callId) {
        CallInfo target = callList.getCallById(callId);
        if (target != null && target.getState() != CallInfo.STATE_ONHOLD) {
            target = callList.getBackgroundCall();
        }
        if (target == null || target.telecomCall == null) {
            return;
        }
        target.telecomCall.unhold();
    }
}
