package app.callbacks2

import android.app.Activity
import authorization.AuthOptions
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.gms.internal.auth_api.zbz
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.ExplainTrialAndPremium
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import eventing.ListenerRegistry
import platform.PurchasesListener
import platform.PurchasesQuery
import playercore.PlayerInterface
import utils.showToast

/**
 * The host is cast differently in each override, so each method works only with the host type it
 * expects.
 */
class CallbackAdapter(val host: Any) :
    ListenerRegistry.Event<Any?>, MediaCodecUtil.e_2<Any?>, com.google.android.exoplayer2.source.rtsp.b_2.a_2,
    PurchasesListener, androidx.activity.result.b_2<Any?> {

    /**
     * Returns 1 only when the decoder mime equals either the sample mime or
     * MediaCodecUtil.b(formatHolder), and decoderInfo.c(formatHolder, false) is true. Otherwise it
     * returns 0.
     */
    override fun b(obj: Any?): Int {
        val formatHolder = host as com.google.android.exoplayer2.n_2
        val decoderInfo = obj as com.google.android.exoplayer2.mediacodec.d_2
        val sampleMime = formatHolder.H
        val codecMime = decoderInfo.b

        val mimeMatch = codecMime == sampleMime ||
                codecMime == MediaCodecUtil.b(formatHolder)
        return if (mimeMatch && decoderInfo.c(formatHolder, false)) 1 else 0
    }

    override fun c(obj: Any?) {
        val activity = host as RestoreBackupActivity
        val result = obj as androidx.activity.result.a_2

        // A non-OK result shows the error toast. An OK result with null data does nothing and
        // shows no toast.
        if (result.a == Activity.RESULT_OK) {
            val data = result.b
            if (data != null) {
                val authResult = zbz(activity, AuthOptions())
                    .getAuthorizationResultFromIntent(data)

                // A non-null pendingIntent means authorization is not finished, so Drive is not
                // marked authorized.
                if (authResult.pendingIntent != null) {
                    showToast(activity, activity.getString(R.string.something_wrong))
                } else {
                    // The flag is stored before the signed-in state is shown and backups are
                    // loaded.
                    activity.preferences().setDriveAuthorized(true)
                    activity.showSignedInState()
                    activity.loadBackups()
                }
            }
        } else {
            showToast(activity, activity.getString(R.string.something_wrong))
        }
    }

    override fun onPurchasesResult(billingResult: com.android.billingclient.api.a_2, purchases: List<*>) {
        val activity = host as ExplainTrialAndPremium
        activity.hideProgress()
        activity.processPurchases(billingResult, purchases, true)
        activity.updatePremiumStatus()
        val billingClient = activity.billingClient
        // After the first result, "inapp" purchases are queried. SubscriptionCallback handles that
        // result without querying again, so the chain stops there.
        val builder = PurchasesQuery.Builder()
        builder.productType = "inapp"
        billingClient.queryPurchases(
            builder.build(),
            SubscriptionCallback(activity)
        )
    }

    override fun invoke(obj: Any?) {
        val info = host as PlaybackSnapshot
        val listener = obj as PlayerInterface.Listener
        listener.onPlayerStateChanged(info.playbackState, info.playWhenReady)
    }
}
