package com.zenvovo.phoneapp.modules.incallui;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One telecom call as the in-call screen sees it: its id, its state in the in-call numbering
 * (3 active, 4 incoming, 5 call waiting, 6 dialing, 8 on hold, 9 disconnecting, 10 disconnected,
 * 12 waiting for a phone account, 13 connecting) and its capabilities and properties.
 */
public class CallInfo {
    public static final int STATE_INVALID = 0;
    public static final int STATE_NEW = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_ACTIVE = 3;
    public static final int STATE_INCOMING = 4;
    public static final int STATE_CALL_WAITING = 5;
    public static final int STATE_DIALING = 6;
    public static final int STATE_REDIALING = 7;
    public static final int STATE_ONHOLD = 8;
    public static final int STATE_DISCONNECTING = 9;
    public static final int STATE_DISCONNECTED = 10;
    public static final int STATE_CONFERENCED = 11;
    public static final int STATE_SELECT_PHONE_ACCOUNT = 12;
    public static final int STATE_CONNECTING = 13;

    /** Listeners told when the call list or the details of its calls change. */
    public interface CallListListener {
        default void onCallListChanged(CallInfo2 callList) {
        }

        default void onCallDetailChanged(CallInfo2 callList) {
        }
    }

    private static final List<CallListListener> listListeners = new CopyOnWriteArrayList<>();

    public static void register(CallListListener listener) {
        if (listener != null && !listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public static void unregister(CallListListener listener) {
        listListeners.remove(listener);
    }

    static void notifyListChanged(CallInfo2 callList) {
        for (CallListListener listener : listListeners) {
            listener.onCallListChanged(callList);
        }
    }

    static void notifyDetailChanged(CallInfo2 callList) {
        for (CallListListener listener : listListeners) {
            listener.onCallDetailChanged(callList);
        }
    }

    /** Whether telecom still rings for this call. */
    public static final class RingingInfo {
        private final CallInfo owner;

        RingingInfo(CallInfo owner) {
            this.owner = owner;
        }

        public boolean isRinging() {
            return owner.telecomCall != null && owner.telecomCall.getState() == Call.STATE_RINGING;
        }
    }

    private static int nextId = 0;

    public final String callId;
    public final Call telecomCall;
    private int state;
    private final RingingInfo ringingInfo = new RingingInfo(this);
    private final boolean incomingOnCreate;

    public CallInfo(Call call) {
        this.telecomCall = call;
        synchronized (CallInfo.class) {
            this.callId = "InCallCall_" + (nextId++);
        }
        this.incomingOnCreate = call != null && call.getState() == Call.STATE_RINGING;
        updateFromTelecom(false);
    }

    public String getId() {
        return callId;
    }

    public String getCallId() {
        return callId;
    }

    public Call getCall() {
        return telecomCall;
    }

    public Call getTelecomCall() {
        return telecomCall;
    }

    public RingingInfo getRingingInfo() {
        return ringingInfo;
    }

    public int getState() {
        return state;
    }

    public int getCallState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Incoming or call waiting: the call can be answered. */
    public boolean isIncoming() {
        return state == STATE_INCOMING || state == STATE_CALL_WAITING;
    }

    /** True when the call came in rather than being placed from this phone. */
    public boolean wasIncoming() {
        return incomingOnCreate;
    }

    public boolean hasCapability(int capability) {
        Call.Details details = getDetails();
        return details != null && details.can(capability);
    }

    public boolean hasProperty(int property) {
        Call.Details details = getDetails();
        return details != null && details.hasProperty(property);
    }

    public boolean isConference() {
        return hasProperty(Call.Details.PROPERTY_CONFERENCE);
    }

    public Call.Details getDetails() {
        return telecomCall == null ? null : telecomCall.getDetails();
    }

    /** The ids of the calls that make up this conference, as the call list knows them. */
    public List<String> getChildCallIds() {
        List<String> ids = new ArrayList<>();
        if (telecomCall == null) {
            return ids;
        }
        for (Call child : telecomCall.getChildren()) {
            CallInfo info = CallInfo2.instance.getCallInfo(child);
            if (info != null) {
                ids.add(info.callId);
            }
        }
        return ids;
    }

    /** The number the call is with, or an empty string for hidden and conference calls. */
    public String getNumber() {
        Call.Details details = getDetails();
        if (details == null) {
            return "";
        }
        Uri handle = details.getHandle();
        if (handle == null) {
            return "";
        }
        String number = handle.getSchemeSpecificPart();
        return number == null ? "" : number;
    }

    /** The address telecom gives for the other party (a tel: or sip: uri), or null. */
    public Uri getHandle() {
        Call.Details details = getDetails();
        return details == null ? null : details.getHandle();
    }

    /** The key under which the contact caches keep this call's caller: its number. */
    public String getContactKey() {
        return getNumber();
    }

    public PhoneAccountHandle getAccountHandle() {
        Call.Details details = getDetails();
        return details == null ? null : details.getAccountHandle();
    }

    /** Re-reads the state from telecom; returns true when it changed. */
    boolean updateFromTelecom(boolean otherCallsExist) {
        int newState = translateState(telecomCall == null ? Call.STATE_DISCONNECTED : telecomCall.getState());
        if (newState == STATE_INCOMING && otherCallsExist) {
            newState = STATE_CALL_WAITING;
        }
        // A local disconnect request stays until telecom reports the call disconnected.
        if (state == STATE_DISCONNECTING && newState != STATE_DISCONNECTED) {
            return false;
        }
        boolean changed = newState != state;
        state = newState;
        return changed;
    }

    static int translateState(int telecomState) {
        switch (telecomState) {
            case Call.STATE_NEW:
            case Call.STATE_CONNECTING:
                return STATE_CONNECTING;
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                return STATE_SELECT_PHONE_ACCOUNT;
            case Call.STATE_DIALING:
            case Call.STATE_PULLING_CALL:
                return STATE_DIALING;
            case Call.STATE_RINGING:
            case Call.STATE_SIMULATED_RINGING:
                return STATE_INCOMING;
            case Call.STATE_ACTIVE:
            case Call.STATE_AUDIO_PROCESSING:
                return STATE_ACTIVE;
            case Call.STATE_HOLDING:
                return STATE_ONHOLD;
            case Call.STATE_DISCONNECTED:
                return STATE_DISCONNECTED;
            case Call.STATE_DISCONNECTING:
                return STATE_DISCONNECTING;
            default:
                return STATE_INVALID;
        }
    }

    /** How the call log will file this call: incoming or placed from this phone. */
    public static final class LogState {
        private final boolean incoming;

        LogState(boolean incoming) {
            this.incoming = incoming;
        }

        public boolean isIncoming() {
            return incoming;
        }
    }

    public LogState getLogState() {
        return new LogState(incomingOnCreate);
    }

    /** The call's direction, under the name the call-host notes read it by. */
    public LogState getCallInfo() {
        return getLogState();
    }

    /** The call's direction, under the name the note pages read it by. */
    public LogState getDirection() {
        return getLogState();
    }

    /**
     * When the call started, in epoch milliseconds: when it connected, else when telecom created
     * it, else 0.
     */
    public long getCallTime() {
        Call.Details details = getDetails();
        if (details == null) {
            return 0L;
        }
        long connected = details.getConnectTimeMillis();
        return connected > 0 ? connected : details.getCreationTimeMillis();
    }

    public long callTime() {
        return getCallTime();
    }

    public long getCallStartTime() {
        return getCallTime();
    }

    @Override
    public String toString() {
        return "CallInfo{" + callId + ", state=" + state + "}";
    }
}
