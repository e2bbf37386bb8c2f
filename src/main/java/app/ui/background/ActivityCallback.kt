/*
 * Bridges four callback interfaces onto one `target`, whose real type depends on the callback
 * used. It is a `SettingsFragment` for preference clicks, a `VideoSize` for player listener
 * events, a `Backgrounds` activity for activity results and a `FirebaseAuthCredentialsProvider`
 * for deferred auth. Only the method that matches the target's type can succeed; the others throw
 * on their cast.
 */
package app.ui.background

import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference

import com.google.android.exoplayer2.Player
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider

import com.google.android.exoplayer2.util.ListenerSet

import com.google.android.exoplayer2.video.VideoSize

class ActivityCallback(val target : Any) : ListenerSet.Event<Any?>,
    com.google.firebase.inject.Deferred.DeferredHandler<Any?>,
    Preference.OnPreferenceClickListener,
    ActivityResultCallback<Any?>
 {

    override fun onPreferenceClick(preference : Preference) : Boolean
    {
        // The returned Boolean tells the preference framework whether the click was handled.
        return SettingsFragment.handlePreferenceClick(this.target as SettingsFragment, preference)
    }

    /**
     * Each player listener in the set receives the same stored video size.
     */
    override fun invoke(o : Any) {
        (o as Player.Listener).onVideoSizeChanged(target as VideoSize)
    }

    override fun onActivityResult(o : Any?) {
        val activity = target as Backgrounds
        val result = o as ActivityResult
        // -1 is `Activity.RESULT_OK`. Any other result, or a result without data, leaves the
        // background unchanged.
        if (result.resultCode == -1) {
            val data : Intent? = result.data
            if (data != null) {
                // The "trimmed_video_path" extra is parsed as a URI and applied as the video
                // background.
                val path = Uri.parse(data.getStringExtra("trimmed_video_path")).toString()
                activity.applyMediaConfig("MEDIA_VIDEO", path)
            }
        }
    }

    override fun handle(provider : com.google.firebase.inject.Provider<Any?>) {
        val component = target as FirebaseAuthCredentialsProvider
        // Holding the provider's lock makes the provider swap, the token refresh and the listener
        // registration one step for code that locks the same object. The provider is set first,
        // because both later calls use it.
        synchronized (component) {
            component.internalAuthProvider = provider.get() as com.google.firebase.auth.internal.InternalAuthProvider
            component.onIdTokenChanged()
            component.internalAuthProvider.addIdTokenListener(component.idTokenListener)
        }
    }
}
