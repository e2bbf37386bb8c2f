/*
 * Runnable that, by type code, either forwards a DRM-keys-removed event to an owner's event
 * listener or sets the ringtone layout's bottom padding. Every type other than 0 takes the padding
 * branch.
 */
package app.callbacks2

import android.util.Pair
import ringtone.RingtoneSettingsFragment

class PaddingRunnable(
    val type: Int,
    val target: Any,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val owner = target as SourceList.EventForwarder
                // The pair carries an Int and a media period id, and either one may be null.
                val pair = argument as Pair<*, *>
                owner.owner.eventListener
                    .onDrmKeysRemoved(pair.first as Int?, pair.second as androidx.media3.exoplayer.source.MediaSource.MediaPeriodId?)
            }
            else -> {
                val fragment = target as RingtoneSettingsFragment
                val bottomPadding = argument as Int
                val binding = fragment.binding
                binding.ringtoneLayout.setPadding(
                    binding.ringtoneLayout.paddingLeft,
                    binding.ringtoneLayout.paddingTop,
                    binding.ringtoneLayout.paddingRight,
                    bottomPadding
                )
            }
        }
    }
}
