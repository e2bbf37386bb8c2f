package app.billing

import androidx.preference.Preference
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.listeners.PlaybackState
import n8.e0

/**
 * Shared callback adapter around a single [owner]; each interface method casts it
 * to the type that method serves.
 */
class MultiCallbackAdapter(private val owner: Any) :
    Q0.n_2.h_2.a_2<Q0.n_2.b_2>,
    com.facebook.login.t_2.c_2,
    w6.m_2.a_2<Any>,
    Preference.OnPreferenceClickListener,
    R2.n_2
{

    // Builds one track entry per format in the group.
    override fun a(
        rendererIndex: Int,
        group: B0.G_2,
        overrides: IntArray
    ): e0<Q0.n_2.b_2> {
        // Throws ClassCastException unless owner is a Q0.n_2.d_2. Each override here assumes its
        // own owner type.
        val parameters = owner as Q0.n_2.d_2
        val builder = n8.A_2.a_2<Q0.n_2.b_2>()
        // Takes group.a as the format count. overrides needs at least that many entries, or
        // indexing throws.
        for (index in 0 until group.a) {
            builder.c(Q0.n_2.b_2(rendererIndex, group, index, parameters, overrides[index]))
        }
        return builder.i()
    }

    override fun d(
        billingResult: BillingResult,
        purchaseList: List<Purchase>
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
        (listener as com.google.android.exoplayer2.w_2.c_2).j(owner.value)
    }
}
