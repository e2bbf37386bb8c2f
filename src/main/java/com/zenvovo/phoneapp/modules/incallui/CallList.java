package com.zenvovo.phoneapp.modules.incallui;

/**
 * The call list as the in-call presenter reads it. {@link CallInfo2} is the one implementation;
 * {@link #instance} is its shared instance.
 */
public interface CallList {
    CallInfo2 instance = CallInfo2.instance;

    CallInfo getOutgoingCall();

    CallInfo getActiveCall();

    CallInfo getIncomingCall();

    /** The call on hold, or null. */
    CallInfo getBackgroundCall();
}
