/*
 * Each method casts the single owner to a different concrete type, so an instance works only for
 * the interface whose owner type it was built with. Any other call throws ClassCastException.
 */
package app.billing

import androidx.preference.Preference
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.listeners.PlaybackState

/**
 * Shared callback adapter around a single [owner]; each interface method casts it
 * to the type that method serves.
 */
class MultiCallbackAdapter(private val owner: Any) :
    com.google.android.exoplayer2.util.ListenerSet.Event<Any>,
    Preference.OnPreferenceClickListener,
    com.android.billingclient.api.PurchasesUpdatedListener
{

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: List<Purchase>?
    ) {
        (owner as JoltProPackages).run {
            // Inside run these calls resolve on the owner: the pending state is cleared first,
            // then the update goes to the owner's three-argument overload with true appended.
            clearPending()
            onPurchasesUpdated(billingResult, purchaseList, true)
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean =
        SettingsFragment.openSoundSettings(owner as SettingsFragment, preference)

    override fun invoke(listener: Any) {
        // The owner's current value is passed as the new playback state. A listener that is not an
        // ExoPlayer Player.Listener throws ClassCastException.
        val owner = this.owner as PlaybackState
        (listener as com.google.android.exoplayer2.Player.Listener).onPlaybackStateChanged(owner.value)
    }
}
