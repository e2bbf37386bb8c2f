/*
 * Drives the in-call screen. It tracks the call that the buttons act on and keeps the attached
 * InCallView in step with call state, audio state and call capabilities. Button actions become
 * calls on CallManager. onViewAttached registers with CallAudioManager and five InCallManager
 * listener lists, then replays the current state; onViewDetached removes those registrations, the
 * lifecycle one through removeLifecycleListener. Each state change recomputes currentCall from
 * CallList, and updateButtonsState maps that call's capabilities onto button ids. The auto-mute
 * flags are carried across instances by saveState and restoreState.
 */
package app.incall;

import com.zenvovo.phoneapp.modules.incallui.CallManager;
import app.incall.menu.Presenter;
import callui.PresenterUi;
import app.analytics.AppUtils;
import app.incall.menu.Logger;
import telecom.AddCallSupport;

import com.zenvovo.phoneapp.modules.incallui.CallAudioManager;
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager.AudioStateListener;
import com.zenvovo.phoneapp.modules.incallui.CallInfo;
import com.zenvovo.phoneapp.modules.incallui.CallList;
import com.zenvovo.phoneapp.modules.incallui.InCallManager;
import com.zenvovo.phoneapp.modules.incallui.InCallManager.CallDetailsListener;
import com.zenvovo.phoneapp.modules.incallui.InCallManager.CallLifecycleListener;
import com.zenvovo.phoneapp.modules.incallui.InCallManager.CallListListener;
import com.zenvovo.phoneapp.modules.incallui.InCallManager.CallStateChange;
import com.zenvovo.phoneapp.modules.incallui.InCallManager.CallUpdateListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.util.Log;

public final class InCallPresenter extends Presenter implements CallListListener,
        AudioStateListener, CallUpdateListener,
        CallDetailsListener, CallLifecycleListener {
    /**
     * The call that hold, swap and disconnect act on and whose capabilities set the buttons; it is
     * null when no state matches and is reassigned on every state change.
     */
    public CallInfo currentCall;
    /**
     * When true, restoreMuteState may set the microphone back to previousMute and then clear this
     * flag.
     */
    public boolean autoMuted = false;

    public boolean previousMute = false;
    /**
     * Opens the dial screen in add-call mode through the in-call service. It does nothing when
     * CallManager holds no service, and a missing dial activity is logged rather than thrown.
     */
    public static void addCall() {
        final Context context = CallManager.getInstance().inCallService;
        if (context != null) {
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            // The service is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("add_call_mode", true);
            try {
                Logger.logger.info("Sending the add Call intent");
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.logger.errorException(e, "Activity for adding calls isn't found.");
            }
        }
    }

    public static void toggleMute() {
        final CallManager callManager = CallManager.getInstance();
        // Flips the mute state read from CallAudioManager's shared audio state, so repeated calls
        // alternate.
        callManager.setMuted(!CallAudioManager.instance.audioState.isMuted());
    }

    @Override
    public final void onCallDetailsChanged(CallInfo call, Call.Details details) {
        // Details changes for any call other than the current one are ignored.
        if (view != null && call.equals(currentCall)) {
            updateButtonsState(call);
        }
    }

    @Override
    public final void onStateChanged(CallStateChange oldState, CallStateChange state, CallList callList) {
        // Picks currentCall from the new state and then refreshes the view; with no view attached
        // only the UI work is skipped, and currentCall is still updated.
        final InCallView inCallView = (InCallView)view;
        if (state == CallStateChange.OUTGOING) {
            currentCall = callList.getOutgoingCall();
        } else if (state == CallStateChange.INCALL) {
            // The live call, else the held one, which hold and end then act on.
            currentCall = callList.getActiveCall() != null ? callList.getActiveCall() : callList.getBackgroundCall();
        } else if (state == CallStateChange.INCOMING) {
            if (inCallView != null) {
                // An incoming call hides the dialpad before it becomes current.
                inCallView.setDialpadVisible(false);
            }
            currentCall = callList.getIncomingCall();
        } else {
            // Any other state, NO_CALLS among them, leaves no current call.
            currentCall = null;
        }
        final CallInfo currentCall = this.currentCall;

        Log.d("this", "Updating call UI for call: " + currentCall);
        // The view is enabled only when the state reports connecting or connected, does not report
        // incoming, and a current call exists.
        if (view != null) {
            ((InCallView)view).setEnabled(state.isConnectingOrConnected() && !state.isIncoming() && currentCall != null);
            if (currentCall != null) {
                updateButtonsState(currentCall);
            }
        }
        if (view != null) {
            final InCallView myView = (InCallView)view;
            // The mute indicator follows the microphone mute state held by CallAudioManager and is
            // false when there is no call.
            final CallAudioState audioState = CallAudioManager.instance.audioState;
            myView.setMuted(currentCall != null && audioState != null && audioState.isMuted());
        }
    }

    @Override
    public final void onStateChangedForCall(CallStateChange oldState, CallStateChange newState, CallInfo call) {
        // Ignores which call changed and re-evaluates the whole shared list, so one call's change
        // can move currentCall to a different call.
        onStateChanged(oldState, newState, CallList.instance);
    }

    @Override
    public final void onUpdateRequested() {
        if (view != null && currentCall != null) {
            updateButtonsState(currentCall);
        }
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // Missing keys keep the current field values, so a bundle without them changes nothing.
        autoMuted = savedInstanceState.getBoolean("incall_key_automatically_muted", autoMuted);
        previousMute = savedInstanceState.getBoolean("incall_key_previous_mute_state", previousMute);
    }

    @Override
    public final void onAudioStateChanged(CallAudioState audioState) {
       if (view != null) {
           ((InCallView)view).setAudioState(audioState);
       }
    }

    @Override
    public final void saveState(Bundle saveState) {
        // These key strings must match the ones read in restoreState.
        saveState.putBoolean("incall_key_automatically_muted", autoMuted);
        saveState.putBoolean("incall_key_previous_mute_state", previousMute);
    }

    @Override
    public final void onViewAttached(PresenterUi v) {
        // Stored first so the replayed onStateChanged below has a view to update.
        view = (InCallView) v;
        CallAudioManager.instance.addListener(this);
        final InCallManager callManager = InCallManager.getInstance();
        callManager.getClass(); callManager.lifecycleListeners.add(this);
        callManager.detailsListeners.add(this);
        callManager.callListListeners.add(this);
        callManager.updateListeners.add(this);
        callManager.getStateListeners().listeners.add(this);
        // Replays the current state, with NO_CALLS as the old state, so the view is filled at once
        // instead of waiting for the next change.
        onStateChanged(CallStateChange.NO_CALLS, callManager.currentState, CallList.instance);
    }

    @Override
    public final void onViewDetached(PresenterUi v) {
        InCallView inCallView = (InCallView) v;
        // The view field is not cleared here; only the listener registrations are undone.
        InCallManager.getInstance().removeLifecycleListener(this);
        CallAudioManager.instance.removeListener(this);
        InCallManager.getInstance().detailsListeners.remove(this);
        InCallManager.getInstance().callListListeners.remove(this);
        InCallManager.getInstance().getStateListeners().listeners.remove(this);
        InCallManager.getInstance().updateListeners.remove(this);
    }

    /**
     * Does nothing without a current call. It marks the local CallInfo with state 9, drops it from
     * CallList, then asks CallManager to disconnect by the id captured beforehand.
     */
    public final void disconnectCall() {
        if (currentCall == null) {
            return;
        }
        AppUtils.log("Disconnecting call: " + currentCall);
        final CallInfo currentCall = this.currentCall;
        final String callId = currentCall.callId;
        currentCall.setState(9);
        CallList.instance.disconnect(this.currentCall);

        CallManager callManager = CallManager.getInstance();
        callManager.getClass();
        CallManager.disconnect(callId);
    }

    public final void holdCall(final boolean holdState) {
        if (currentCall == null) {
            return;
        }
        // true holds through the telecom Call looked up by id and logs an error if the id is
        // unknown; false hands unhold to CallManager by id.
        if (holdState) {
            Log.i("this", "Putting the call on hold: " + currentCall);
            final CallManager callManager = CallManager.getInstance();
            final String callId = currentCall.callId;
            callManager.getClass();
            Call call = CallManager.getCall(callId);
            if (call != null) {
                call.hold();
            } else {
                Logger.logger.error("error holdCall, call not in call list %s", callId);
            }
        } else {
            Log.i("this", "Removing the call from hold: " + currentCall);
            final CallManager callManager = CallManager.getInstance();
            final String callId = currentCall.callId;
            callManager.getClass();
            CallManager.unhold(callId);
        }
    }

    public final void restoreMuteState() {
        // Acts only if this presenter muted automatically and the mute state now differs: for
        // example, autoMuted true, previousMute false and currently muted turns mute off. With no
        // view it returns before clearing autoMuted, so the flag stays set for a later call.
        if (autoMuted && CallAudioManager.instance.audioState.isMuted() != previousMute) {
            if (view == null) {
                return;
            }
            Log.d("this", "turning on mute: " + previousMute);
            CallManager.getInstance().setMuted(previousMute);
        }
        autoMuted = false;
    }

    public final void setAudioRoute(final int newRoute) {
        Log.d("this", "Sending new Audio Mode: " + CallAudioState.audioRouteToString(newRoute));
        CallManager.getInstance().setAudioRoute(newRoute);
    }

    public final void showDialpad(final boolean show) {
        // Expects an attached view, since view is cast and used without a null check.
        Log.v("this", "Show dialpad " + show);
        ((InCallView) view).setDialpadVisible(show);
    }

    public final void swapCall() {
        // Does nothing without a current call.
        if (currentCall == null) {
            return;
        }
        Log.i("this", "Swapping the call: " + currentCall);
        final CallManager callManager = CallManager.getInstance();
        final String callId = currentCall.callId;
        callManager.getClass();
        CallManager.swap(callId);
    }

    public final void toggleSpeaker() {
        final CallAudioState audioState = CallAudioManager.instance.audioState;
        // When Bluetooth is among the supported routes, the route is left alone and the view only
        // receives the current audio state. Otherwise the route alternates: any route other than
        // SPEAKER becomes SPEAKER, and SPEAKER becomes WIRED_OR_EARPIECE.
        if ((audioState.getSupportedRouteMask() & CallAudioState.ROUTE_BLUETOOTH) != 0) {
            ((InCallView) view).setAudioState(audioState);
            return;
        }
        final int newRoute = audioState.getRoute() != CallAudioState.ROUTE_SPEAKER
                ? CallAudioState.ROUTE_SPEAKER
                : CallAudioState.ROUTE_WIRED_OR_EARPIECE;
        CallAudioState.audioRouteToString(newRoute);
        CallManager.getInstance().setAudioRoute(newRoute);
    }

    public final void updateButtonsState(final CallInfo callInfo) {
        // Every caller checks view first, because inCallView is dereferenced below.
        Log.v("this", "updateButtonsState");
        final InCallView inCallView = (InCallView) this.view;
        final boolean canSwap = callInfo.hasCapability(Call.Details.CAPABILITY_SWAP_CONFERENCE);
        // Swap and hold exclude each other: a call that can swap never offers hold, and hold needs
        // both SUPPORT_HOLD and HOLD.
        final boolean canHold = !canSwap
                && callInfo.hasCapability(Call.Details.CAPABILITY_SUPPORT_HOLD)
                && callInfo.hasCapability(Call.Details.CAPABILITY_HOLD);
        // The swap toggle reflects whether this call is currently on hold.
        final boolean isSwapEnabled = callInfo.getState() == CallInfo.STATE_ONHOLD;

        final InCallService inCallService = CallManager.getInstance().inCallService;
        final boolean canAddCall = inCallService != null
                && inCallService.canAddCall()
                && AddCallSupport.isAvailable(inCallView.getContext());
        final boolean canMerge = callInfo.hasCapability(Call.Details.CAPABILITY_MERGE_CONFERENCE);
        final boolean canMute = callInfo.hasCapability(Call.Details.CAPABILITY_MUTE);


        // Buttons 0 and 2 are always enabled; 4 follows swap, 3 hold, 1 mute, 8 add-call and 9
        // merge, and applyButtons runs only after every flag is set.
        inCallView.setButtonEnabled(0, true);
        inCallView.setButtonEnabled(4, canSwap);
        inCallView.setButtonEnabled(3, canHold);
        inCallView.setSwapEnabled(isSwapEnabled);
        inCallView.setButtonEnabled(1, canMute);
        inCallView.setButtonEnabled(8, canAddCall);
        inCallView.setButtonEnabled(2, true);
        inCallView.setButtonEnabled(9, canMerge);
        inCallView.applyButtons();
    }

    /**
     * UI contract the presenter drives; the ids given to setButtonEnabled are the integers used in
     * updateButtonsState.
     */
    public interface InCallView extends PresenterUi {
        Context getContext();
        void setButtonEnabled(int buttonId, boolean enabled);
        void setAudioState(CallAudioState audioState);
        void setDialpadVisible(boolean visible);
        void setSwapEnabled(boolean isEnabled);
        void setMuted(boolean isMuted);

        void setEnabled(boolean enabled);
        void applyButtons();
    }
}
