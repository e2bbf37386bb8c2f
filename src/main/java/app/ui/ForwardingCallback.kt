package app.ui

import androidx.preference.Preference
import com.google.android.gms.ads.nativead.NativeAd
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.OthersFragment
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer
import app.analytics.AppUtils
import app.listeners.PlaybackState

/**
 * Shared callback adapter around a single [target]; [mode] selects which listener
 * event [invoke] dispatches.
 */
class ForwardingCallback(
    private val target: Any,
    private val mode:   Int    // 1 = media3 device-info event, anything else = player listener event
) : androidx.media3.common.util.ListenerSet.Event<Any>,
    com.google.android.exoplayer2.util.ListenerSet.Event<Any>,
    Preference.OnPreferenceClickListener,
    NativeAd.OnNativeAdLoadedListener
{

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Throws ClassCastException unless target is an OthersFragment, so only build this adapter
        // around that fragment when it is used as a preference listener.
        return OthersFragment.openAccessibilitySettings(target as OthersFragment, preference)
    }

    // With mode 1, target must be a media3 DeviceInfo and listener a media3 Player.Listener. With any other mode, target
    // must be a PlaybackState. A mismatch throws ClassCastException.
    override fun invoke(listener: Any) {
        when (mode) {
            1 -> {
                val state = target as androidx.media3.common.DeviceInfo
                (listener as androidx.media3.common.Player.Listener).onDeviceInfoChanged(state)
            }
            else -> {
                val state = target as PlaybackState
                (listener as com.google.android.exoplayer2.Player.Listener).onIsPlayingChanged(
                    state.isPlaying()
                )
            }
        }
    }

    // Collects each loaded ad and attaches them once the loader has finished.
    override fun onNativeAdLoaded(ad: NativeAd) {
        val viewer = target as FullscreenImageViewer
        AppUtils.log("${viewer.TAG} multiple ad loading got ad")
        viewer.nativeAds.add(ad)
        // Each ad is buffered in nativeAds. They are attached only once the loader stops loading,
        // so the whole batch is attached together.
        if (!viewer.adLoader.isLoading) {
            AppUtils.log("${viewer.TAG} multiple ad loading finished")
            viewer.attachNativeAds()
        }
    }
}
