package app.billing

import androidx.preference.Preference
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.listeners.PlaybackState
import com.google.common.collect.ImmutableList
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Shared callback adapter around a single [owner]; each interface method casts it
 * to the type that method serves.
 */
class MultiCallbackAdapter(private val owner: Any) :
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.ImageTrackInfo>,
    com.facebook.login.t_2.c_2,
    com.google.android.exoplayer2.util.ListenerSet.Event<Any>,
    Preference.OnPreferenceClickListener,
    com.android.billingclient.api.PurchasesUpdatedListener
{

    // Builds one track entry per format in the group.
    override fun create(
        rendererIndex: Int,
        group: androidx.media3.common.TrackGroup,
        overrides: IntArray
    ): ImmutableList<DefaultTrackSelector.ImageTrackInfo> {
        // Throws ClassCastException unless owner is a DefaultTrackSelector.Parameters. Each override here assumes its
        // own owner type.
        val parameters = owner as DefaultTrackSelector.Parameters
        val builder = ImmutableList.Builder<DefaultTrackSelector.ImageTrackInfo>()
        // Takes group.length as the format count. overrides needs at least that many entries, or
        // indexing throws.
        for (index in 0 until group.length) {
            builder.add(DefaultTrackSelector.ImageTrackInfo(rendererIndex, group, index, parameters, overrides[index]))
        }
        return builder.build()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: List<Purchase>?
    ) {
        (owner as JoltProPackages).run {
            // clearPending runs before the purchase result is handed on, so keep this order.
            clearPending()
            onPurchasesUpdated(billingResult, purchaseList, true)
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean =
        SettingsFragment.openSoundSettings(owner as SettingsFragment, preference)

    override fun invoke(listener: Any) {
        // Here owner must be a PlaybackState. Only its value is forwarded to the listener.
        val owner = this.owner as PlaybackState
        (listener as com.google.android.exoplayer2.Player.Listener).onPlaybackStateChanged(owner.value)
    }
}
