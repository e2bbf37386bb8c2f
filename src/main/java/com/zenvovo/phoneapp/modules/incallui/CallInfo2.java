/*
 * Tracks the current telecom calls in insertion order, one CallInfo each, and relays their
 * changes. onCallAdded wraps a call, registers a Call.Callback whose events reach
 * onTelecomCallChanged, and notifies. That method re-reads the call's state and fans out to the
 * static CallInfoListener list, CallInfo's list listeners, InCallManager for detail changes and
 * CallManager when one exists. onCallRemoved and clear unregister the callbacks. The query methods
 * scan a copied snapshot by state, and the priority order in getPrimaryCall decides which call the
 * screen treats as primary.
 */
package com.zenvovo.phoneapp.modules.incallui;

import android.telecom.Call;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list of current calls, kept in step with telecom. Each telecom call gets a {@link CallInfo};
 * state and detail changes are passed to the registered {@link CallInfoListener}s.
 */
public class CallInfo2 implements CallList {

    /** Told when a call of the list is added, changes or loses its connection. */
    public interface CallInfoListener {
        default void onCallInfoReceived(CallInfo call) {
        }

        default void onCallInfoChanged(CallInfo call) {
        }

        default void onCallInfoChanged(CallInfo2 callList) {
        }

        default void onCallDetailsChanged(CallInfo call) {
        }

        default void onCallConnectionChanged(CallInfo call) {
        }
    }

    /** The registered {@link CallInfoListener}s. */
    public static final class Listeners {
        /**
         * Copy-on-write, so listeners can register or leave while a notification loop runs.
         */
        private final List<CallInfoListener> items = new CopyOnWriteArrayList<>();

        public void addListener(CallInfoListener listener) {
            if (listener != null && !items.contains(listener)) {
                items.add(listener);
            }
        }

        public void removeListener(CallInfoListener listener) {
            items.remove(listener);
        }

        public List<CallInfoListener> getItems() {
            return items;
        }
    }

    /**
     * Static: every CallInfo2 instance adds to and notifies this one list.
     */
    public static final Listeners listeners = new Listeners();

    public static final CallInfo2 instance = new CallInfo2();

    /**
     * LinkedHashMap keeps add order, which makes getCalls oldest first; iterating a synchronized
     * map needs its lock, which getCalls and clear hold.
     */
    private final Map<Call, CallInfo> callsByTelecom = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Keeps each registered callback so removal can unregister the same object.
     */
    private final Map<Call, Call.Callback> callbacks = new LinkedHashMap<>();

    public CallInfo2() {
    }

    public void addListener(CallInfoListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(CallInfoListener listener) {
        listeners.removeListener(listener);
    }

    /** Tells the listeners that [call] is being disconnected (its state was set before). */
    public void disconnect(CallInfo call) {
        // Only notifies per-call onCallInfoChanged; setting the state is the caller's job.
        for (CallInfoListener listener : listeners.getItems()) {
            listener.onCallInfoChanged(call);
        }
    }

    /** The current calls, oldest first. */
    public List<CallInfo> getCalls() {
        synchronized (callsByTelecom) {
            // Copied under the lock so callers can iterate without holding it.
            return new ArrayList<>(callsByTelecom.values());
        }
    }

    public CallInfo getCallInfo(Call call) {
        return call == null ? null : callsByTelecom.get(call);
    }

    public CallInfo getFirstCall() {
        List<CallInfo> calls = getCalls();
        return calls.isEmpty() ? null : calls.get(0);
    }

    /** The call with [id], under the name the call-card notes use. */
    public CallInfo callById(String id) {
        return getCallById(id);
    }

    public CallInfo getCallById(String id) {
        for (CallInfo call : getCalls()) {
            if (call.callId.equals(id)) {
                return call;
            }
        }
        return null;
    }

    /** The position-th call (counting from 0) in the given state, or null. */
    public CallInfo getCallWithState(int state, int position) {
        // For example, with states [3, 4, 3], state 3 and position 1: the first active call raises
        // found to 1, the incoming one is skipped, and the second active one is returned.
        int found = 0;
        for (CallInfo call : getCalls()) {
            if (call.getState() == state) {
                if (found >= position) {
                    return call;
                }
                found++;
            }
        }
        return null;
    }

    @Override
    public CallInfo getIncomingCall() {
        CallInfo call = getCallWithState(CallInfo.STATE_INCOMING, 0);
        // STATE_INCOMING is checked before STATE_CALL_WAITING, so a call that rang with no other
        // call present wins.
        return call != null ? call : getCallWithState(CallInfo.STATE_CALL_WAITING, 0);
    }

    @Override
    public CallInfo getOutgoingCall() {
        // Checked in order: connecting, dialing, redialing, then waiting for a phone account.
        CallInfo call = getCallWithState(CallInfo.STATE_CONNECTING, 0);
        if (call == null) {
            call = getCallWithState(CallInfo.STATE_DIALING, 0);
        }
        if (call == null) {
            call = getCallWithState(CallInfo.STATE_REDIALING, 0);
        }
        if (call == null) {
            call = getCallWithState(CallInfo.STATE_SELECT_PHONE_ACCOUNT, 0);
        }
        return call;
    }

    @Override
    public CallInfo getActiveCall() {
        return getCallWithState(CallInfo.STATE_ACTIVE, 0);
    }

    public CallInfo getBackgroundCall() {
        return getCallWithState(CallInfo.STATE_ONHOLD, 0);
    }

    public CallInfo getDisconnectingCall() {
        CallInfo call = getCallWithState(CallInfo.STATE_DISCONNECTING, 0);
        // Disconnecting is preferred to already disconnected.
        return call != null ? call : getCallWithState(CallInfo.STATE_DISCONNECTED, 0);
    }

    /** The call the screen is about: incoming first, then outgoing, active, held, ending. */
    public CallInfo getPrimaryCall() {
        // With one call active and another ringing, the ringing one is primary.
        CallInfo call = getIncomingCall();
        if (call == null) {
            call = getOutgoingCall();
        }
        if (call == null) {
            call = getActiveCall();
        }
        if (call == null) {
            call = getBackgroundCall();
        }
        if (call == null) {
            call = getDisconnectingCall();
        }
        return call;
    }

    public CallInfo primaryCall() {
        return getPrimaryCall();
    }

    /** True while a call of the list can be answered. */
    public boolean isIncoming() {
        return getIncomingCall() != null;
    }

    public boolean isAnswerable() {
        return isIncoming();
    }

    public boolean hasLiveCall() {
        for (CallInfo call : getCalls()) {
            // Disconnecting calls count as live; only STATE_DISCONNECTED does not.
            if (call.getState() != CallInfo.STATE_DISCONNECTED) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        // Counts every tracked call, whatever its state.
        return callsByTelecom.size();
    }

    /** Adds a telecom call and follows its changes. */
    public CallInfo onCallAdded(Call call) {
        if (call == null) {
            return null;
        }
        // A call added twice keeps its first CallInfo, with no second callback or notice.
        CallInfo existing = callsByTelecom.get(call);
        if (existing != null) {
            return existing;
        }
        CallInfo info = new CallInfo(call);
        // Checked before the put so the new call does not count itself; a ringing call that joins
        // another becomes STATE_CALL_WAITING, overriding the constructor's read.
        boolean others = !callsByTelecom.isEmpty();
        callsByTelecom.put(call, info);
        info.updateFromTelecom(others);
        Call.Callback callback = new Call.Callback() {
            @Override
            public void onStateChanged(Call changed, int state) {
                // Only state changes pass true; the other three callbacks are treated as detail
                // changes.
                onTelecomCallChanged(changed, true);
            }

            @Override
            public void onDetailsChanged(Call changed, Call.Details details) {
                onTelecomCallChanged(changed, false);
            }

            @Override
            public void onChildrenChanged(Call changed, List<Call> children) {
                onTelecomCallChanged(changed, false);
            }

            @Override
            public void onConferenceableCallsChanged(Call changed, List<Call> conferenceableCalls) {
                onTelecomCallChanged(changed, false);
            }
        };
        callbacks.put(call, callback);
        call.registerCallback(callback);
        // Each listener hears of the new call, then of the list; CallInfo's list listeners follow.
        for (CallInfoListener listener : listeners.items) {
            listener.onCallInfoReceived(info);
            listener.onCallInfoChanged(this);
        }
        CallInfo.notifyListChanged(this);
        return info;
    }

    /** Drops a telecom call that telecom has removed. */
    public CallInfo onCallRemoved(Call call) {
        if (call == null) {
            return null;
        }
        // An unknown call returns null and notifies no one.
        CallInfo info = callsByTelecom.remove(call);
        Call.Callback callback = callbacks.remove(call);
        if (callback != null) {
            call.unregisterCallback(callback);
        }
        if (info != null) {
            // Forced, since the removed call no longer receives telecom callbacks to update it.
            info.setState(CallInfo.STATE_DISCONNECTED);
            for (CallInfoListener listener : listeners.items) {
                listener.onCallConnectionChanged(info);
                listener.onCallInfoChanged(this);
            }
            CallInfo.notifyListChanged(this);
        }
        return info;
    }

    void onTelecomCallChanged(Call call, boolean stateChange) {
        CallInfo info = callsByTelecom.get(call);
        // Events for a call already removed or cleared are ignored.
        if (info == null) {
            return;
        }
        // Counts this call too, so with two calls a ringing one is reported as call waiting.
        boolean others = callsByTelecom.size() > 1;
        boolean changed = info.updateFromTelecom(others);
        for (CallInfoListener listener : listeners.items) {
            if (stateChange) {
                // State events get per-call onCallInfoChanged, plus onCallConnectionChanged once
                // disconnected; detail events get onCallDetailsChanged; both end with the
                // list-level call.
                listener.onCallInfoChanged(info);
                if (info.getState() == CallInfo.STATE_DISCONNECTED) {
                    listener.onCallConnectionChanged(info);
                }
            } else {
                listener.onCallDetailsChanged(info);
            }
            listener.onCallInfoChanged(this);
        }
        if (!stateChange) {
            // Detail events also reach InCallManager with telecom's current details.
            InCallManager.getInstance().onCallDetailsChanged(info, call.getDetails());
        }
        // State events always count as a list change, even when the translated state is the same;
        // detail events count only if the state moved.
        if (stateChange || changed) {
            CallInfo.notifyListChanged(this);
        } else {
            CallInfo.notifyDetailChanged(this);
        }
        // Forwarded only when peekInstance returns a manager.
        CallManager manager = CallManager.peekInstance();
        if (manager != null) {
            manager.onCallListChanged(info);
        }
    }

    /** Forgets every call, for when the in-call service goes away. */
    public void clear() {
        synchronized (callsByTelecom) {
            // Unregisters every callback under the map's lock; CallInfoListeners are not told, and
            // only CallInfo's list listeners hear of it afterwards.
            for (Map.Entry<Call, Call.Callback> entry : callbacks.entrySet()) {
                entry.getKey().unregisterCallback(entry.getValue());
            }
            callbacks.clear();
            callsByTelecom.clear();
        }
        CallInfo.notifyListChanged(this);
    }

    public Collection<CallInfo> values() {
        // A copy, so changing it leaves the list untouched.
        return getCalls();
    }
}
