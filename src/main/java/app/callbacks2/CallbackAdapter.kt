/*
 * Bundles four unrelated callbacks in one class whose untyped host is cast to a different type in
 * each method. The four callbacks are decoder scoring for a media format, an authorization result
 * on the restore screen, a purchase result on the premium screen, and a playback-state event for
 * player listeners. An instance works only through the interface that matches its host; any other
 * call throws on the first cast. The purchase handler chains into SubscriptionCallback for a
 * second query.
 */
package app.callbacks2

import android.app.Activity
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.gms.auth.api.identity.Identity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.ExplainTrialAndPremium
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import eventing.ListenerRegistry
import platform.PurchasesListener
import platform.PurchasesQuery
import playercore.PlayerInterface
import app.analytics.showToast

class CallbackAdapter(val host: Any) :
    ListenerRegistry.Event<Any?>, ScoreProvider<Any?>,
    PurchasesListener, androidx.activity.result.ActivityResultCallback<Any?> {

    /**
     * Returns 1 only when the decoder mime equals either the sample mime or
     * MediaCodecUtil.getAlternativeCodecMimeType(formatHolder), and decoderInfo.isCodecProfileAndLevelSupported(formatHolder, false) is true. Otherwise it
     * returns 0.
     */
    override fun getScore(obj: Any?): Int {
        // Both casts throw ClassCastException when host is not a Format or the scored object is
        // not a MediaCodecInfo.
        val formatHolder = host as com.google.android.exoplayer2.Format
        val decoderInfo = obj as com.google.android.exoplayer2.mediacodec.MediaCodecInfo
        val sampleMime = formatHolder.sampleMimeType
        val codecMime = decoderInfo.mimeType

        val mimeMatch = codecMime == sampleMime ||
                codecMime == MediaCodecUtil.getAlternativeCodecMimeType(formatHolder)
        return if (mimeMatch && decoderInfo.isCodecProfileAndLevelSupported(formatHolder, false)) 1 else 0
    }

    override fun onActivityResult(obj: Any?) {
        val activity = host as RestoreBackupActivity
        val result = obj as androidx.activity.result.ActivityResult

        // Any non-OK result code shows the error toast, but an OK result with null data returns
        // without any feedback.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val authResult = Identity.getAuthorizationClient(activity)
                    .getAuthorizationResultFromIntent(data)

                // A non-null pending intent is handled as a failure and is never launched on this
                // path.
                if (authResult.pendingIntent != null) {
                    showToast(activity, activity.getString(R.string.something_wrong))
                } else {
                    // The authorized flag is stored before the UI switches to the signed-in state
                    // and the backups are loaded.
                    activity.preferences().setDriveAuthorized(true)
                    activity.showSignedInState()
                    activity.loadBackups()
                }
            }
        } else {
            showToast(activity, activity.getString(R.string.something_wrong))
        }
    }

    override fun onPurchasesResult(billingResult: com.android.billingclient.api.BillingResult, purchases: List<*>) {
        val activity = host as ExplainTrialAndPremium
        // After the first batch is processed and premium status is refreshed, a second query for
        // in-app products starts. Its result goes to SubscriptionCallback, which processes it
        // without querying again, so the chain stops there.
        activity.hideProgress()
        activity.processPurchases(billingResult, purchases, true)
        activity.updatePremiumStatus()
        val billingClient = activity.billingClient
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
