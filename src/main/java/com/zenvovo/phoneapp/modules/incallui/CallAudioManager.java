/*
 * Keeps the single shared copy of telecom's call audio state and fans each new state out to the
 * registered listeners. Route and mute requests go back through the in-call service set by
 * setService. RouteState and the accessor and listener-method aliases read or forward to the same
 * instance and list.
 */
package com.zenvovo.phoneapp.modules.incallui;

import android.telecom.CallAudioState;
import android.telecom.InCallService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds telecom's current call audio state (route, supported routes, mute) and tells the
 * registered listeners when it changes. The in-call service feeds it from onCallAudioStateChanged.
 */
public class CallAudioManager {

    /** Told when the call audio state changes. */
    public interface AudioStateListener {
        default void onAudioStateChanged(CallAudioState audioState) {
        }

        default void onAudioStateUpdated(CallAudioState audioState) {
        }

        default void refreshAudioButtons(CallAudioState audioState) {
        }
    }

    /** The current route ({@link #getAudioRoute()}) and supported-route mask ({@link #getValue()}). */
    public static final class RouteState {
        public int getValue() {
            // Reads through the static instance, so every RouteState reports the singleton's
            // current state.
            return instance.getSupportedRouteMask();
        }

        public int getAudioRoute() {
            return instance.audioState.getRoute();
        }

        public boolean isMuted() {
            return instance.audioState.isMuted();
        }
    }

    public static final CallAudioManager instance = new CallAudioManager();

    public static final RouteState state = new RouteState();

    /**
     * Until telecom reports a state: unmuted, on the earpiece, with earpiece and speaker supported
     * (mask 1|8 = 9).
     */
    public CallAudioState audioState = new CallAudioState(false, CallAudioState.ROUTE_EARPIECE,
            CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER);

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified; the loop
     * walks a snapshot.
     */
    private final List<AudioStateListener> listeners = new CopyOnWriteArrayList<>();

    private InCallService service;

    /**
     * Held until replaced; setting null makes setAudioRoute and setMuted do nothing.
     */
    public void setService(InCallService service) {
        this.service = service;
    }

    public InCallService getService() {
        return service;
    }

    public CallAudioState getAudioState() {
        return audioState;
    }

    public int getSupportedRouteMask() {
        return audioState.getSupportedRouteMask();
    }

    public int getSupportedRoutes() {
        return audioState.getSupportedRouteMask();
    }

    public int getRoute() {
        return audioState.getRoute();
    }

    public boolean isMuted() {
        return audioState.isMuted();
    }

    public void addListener(AudioStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // Only the newly added listener gets this immediate onAudioStateChanged; null and
            // repeats are ignored.
            listener.onAudioStateChanged(audioState);
        }
    }

    public void addAudioStateListener(AudioStateListener listener) {
        addListener(listener);
    }

    public void registerListener(AudioStateListener listener) {
        addListener(listener);
    }

    public void removeListener(AudioStateListener listener) {
        listeners.remove(listener);
    }

    public void removeAudioStateListener(AudioStateListener listener) {
        removeListener(listener);
    }

    /** Takes a new audio state from telecom and passes it on to every listener. */
    public void onAudioStateChanged(CallAudioState newState) {
        // A null state is dropped and the last state kept.
        if (newState == null) {
            return;
        }
        audioState = newState;
        for (AudioStateListener listener : listeners) {
            // Each listener gets the three callbacks in this order before the next listener is
            // called.
            listener.onAudioStateChanged(newState);
            listener.onAudioStateUpdated(newState);
            listener.refreshAudioButtons(newState);
        }
    }

    public void updateAudioState(CallAudioState newState) {
        onAudioStateChanged(newState);
    }

    /** Asks telecom for a route (a CallAudioState.ROUTE_* value). */
    public void setAudioRoute(int route) {
        // With no service set, the request is dropped without notice; setMuted behaves the same
        // way.
        if (service != null) {
            service.setAudioRoute(route);
        }
    }

    public void setMuted(boolean muted) {
        if (service != null) {
            service.setMuted(muted);
        }
    }
}
