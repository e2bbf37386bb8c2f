package com.zenvovo.phoneapp.modules.incallui;

import android.telecom.Call;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-call state as the in-call presenter follows it, with its own listener lists. It is fed by
 * {@link CallManager} (state changes of the call list, detail changes of a call and telecom's
 * can-add-call changes), so both see the same calls.
 */
public class InCallManager {

    /** The overall state of the in-call screen (the same values as CallManager.CallStateChange). */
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

        static CallStateChange from(CallManager.CallStateChange state) {
            return state == null ? NO_CALLS : valueOf(state.name());
        }
    }

    /** Told when the in-call state changes, with the call list or with the call it is about. */
    public interface CallListListener {
        default void onStateChanged(CallStateChange oldState, CallStateChange newState, CallList callList) {
        }

        default void onStateChangedForCall(CallStateChange oldState, CallStateChange newState, CallInfo call) {
        }
    }

    /** Told when the details (capabilities, properties...) of a call change. */
    public interface CallDetailsListener {
        default void onCallDetailsChanged(CallInfo call, Call.Details details) {
        }
    }

    /** Told when the screen should refresh itself from the current calls. */
    public interface CallUpdateListener {
        default void onUpdateRequested() {
        }
    }

    /** Told when telecom allows or stops allowing another call to be added. */
    public interface CallLifecycleListener {
        default void onCanAddCallChanged() {
        }
    }

    /** The per-call state listeners ({@link CallListListener}s, told through onStateChangedForCall). */
    public static final class StateListeners {
        public final List<Object> listeners = new CopyOnWriteArrayList<>();
    }

    private static InCallManager instance;

    public static synchronized InCallManager getInstance() {
        if (instance == null) {
            instance = new InCallManager();
            // telecom's can-add-call changes reach the services through CallManager's list
            CallManager.getInstance().canAddCallListeners.add(new CallManager.CallLifecycleListener() {
                @Override
                public void onCanAddCallChanged() {
                    instance.onCanAddCallChanged();
                }
            });
        }
        return instance;
    }

    public CallStateChange currentState = CallStateChange.NO_CALLS;

    public final List<CallLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    public final List<CallDetailsListener> detailsListeners = new CopyOnWriteArrayList<>();
    public final List<CallListListener> callListListeners = new CopyOnWriteArrayList<>();
    public final List<CallUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final StateListeners stateListeners = new StateListeners();

    public StateListeners getStateListeners() {
        return stateListeners;
    }

    public void removeLifecycleListener(Object listener) {
        lifecycleListeners.remove(listener);
    }

    void onStateChanged(CallManager.CallStateChange oldState, CallManager.CallStateChange newState, CallInfo primary) {
        CallStateChange old = CallStateChange.from(oldState);
        CallStateChange now = CallStateChange.from(newState);
        currentState = now;
        for (CallListListener listener : callListListeners) {
            listener.onStateChanged(old, now, CallList.instance);
        }
        for (Object listener : stateListeners.listeners) {
            if (listener instanceof CallListListener) {
                ((CallListListener) listener).onStateChangedForCall(old, now, primary);
            }
        }
        for (CallUpdateListener listener : updateListeners) {
            listener.onUpdateRequested();
        }
    }

    void onCallDetailsChanged(CallInfo call, Call.Details details) {
        for (CallDetailsListener listener : detailsListeners) {
            listener.onCallDetailsChanged(call, details);
        }
    }

    void onCanAddCallChanged() {
        for (CallLifecycleListener listener : lifecycleListeners) {
            listener.onCanAddCallChanged();
        }
    }
}
