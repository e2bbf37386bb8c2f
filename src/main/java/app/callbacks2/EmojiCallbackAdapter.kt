/*
 * Adapter whose host is cast per callback: an emoji picker on emoji clicks, a SIM settings
 * fragment on preference clicks, and a playback snapshot when telling player listeners the
 * suppression reason.
 */
package app.callbacks2

import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.CallSIMFragment
import emoji.Emoji
import emoji.EmojiPicker
import emojipager.EmojiClickListener
import eventing.ListenerRegistry
import playercore.PlayerInterface

class EmojiCallbackAdapter(val host: Any) :
    ListenerRegistry.Event<Any?>, Preference.OnPreferenceClickListener, EmojiClickListener {

    override fun onEmojiClick(emoji: Emoji) {
        val picker = host as EmojiPicker

        picker.addRecentEmoji(emoji, true)

        val contentView = picker.contentView
        // The view action is posted only when a content view exists; the page refresh below runs
        // regardless.
        contentView?.post(app.callbacks.ViewActionRunnable(contentView, 5))

        picker.emojiPagerAdapter.refreshPages()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return CallSIMFragment.onSimSettingClicked(host as CallSIMFragment, preference)
    }

    override fun invoke(obj: Any?) {
        val info = host as PlaybackSnapshot
        val listener = obj as PlayerInterface.Listener
        listener.onPlaybackSuppressionReasonChanged(info.suppressionReason)
    }
}
