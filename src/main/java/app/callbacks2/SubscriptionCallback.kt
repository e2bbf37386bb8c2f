/*
 * Adapter whose host is cast per callback: the premium screen for purchase results, a settings
 * fragment for preference clicks, a playback snapshot for player listeners, and a single emitter
 * for task success. Its purchase handler ends the query chain started by CallbackAdapter.
 */
package app.callbacks2

import androidx.preference.Preference
import com.google.android.gms.tasks.OnSuccessListener
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.ui.activities.ExplainTrialAndPremium
import eventing.ListenerRegistry
import platform.PurchasesListener
import playercore.PlayerInterface
import reactive.CreatedSingle
import reactivehelpers.DisposedState

class SubscriptionCallback(val host: Any) :
    ListenerRegistry.Event<Any?>, OnSuccessListener<Any?>, Preference.OnPreferenceClickListener, PurchasesListener {

    override fun onPurchasesResult(billingResult: com.android.billingclient.api.BillingResult, purchases: List<*>) {
        val activity = host as ExplainTrialAndPremium
        // Unlike CallbackAdapter's handler, this one neither updates premium status nor starts
        // another query.
        activity.hideProgress()
        activity.processPurchases(billingResult, purchases, true)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return JoltSettingsFragment.onBackupRestoreClicked(host as JoltSettingsFragment, preference)
    }

    override fun invoke(obj: Any?) {
        val info = host as PlaybackSnapshot
        val listener = obj as PlayerInterface.Listener
        listener.onPlaybackStateChanged(info.playbackState)
    }

    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val subscriber = host as CreatedSingle.Emitter<Any>

        // Deliver only while the emitter is not yet disposed
        if (subscriber.get() !== DisposedState.DISPOSED) {
            // getAndSet makes delivery happen at most once. If the emitter was disposed after the
            // check above, previous is DISPOSED and nothing is sent.
            val previous = subscriber.getAndSet(DisposedState.DISPOSED)
            if (previous !== DisposedState.DISPOSED) {
                val downstream = subscriber.downstream
                try {
                    // A null result becomes an error for the downstream, and the previous
                    // disposable is disposed after either outcome.
                    if (result == null) {
                        downstream.onError(
                            NullPointerException(
                                "onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."
                            )
                        )
                    } else {
                        downstream.onSuccess(result)
                    }
                } finally {
                    previous?.dispose()
                }
            }
        }
        // release runs on every path, including when the emitter was already disposed.
        subscriber.release()
    }
}
