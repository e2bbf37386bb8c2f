package app.ui.background

import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference

import com.google.android.exoplayer2.w_2
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

import g9.d_2

import w6.m_2

import app.ui.listeners3.s_2

/**
 * Each callback casts `target` to its own type, so an instance works only for the callback
 * matching the target it was built with.
 */
class ActivityCallback(val target : Any) : m_2.a_2<Any?>,
    G9.a_2.a_3<Any?>,
    Preference.e_2,
    ActivityResultCallback<Any?>
 {

    override fun f(preference : Preference) : Boolean
    {
        return SettingsFragment.handlePreferenceClick(this.target as SettingsFragment, preference)
    }

    override fun invoke(o : Any?) {
        (o as w_2.c_2).b(target as s_2)
    }

    override fun onActivityResult(o : Any?) {
        val activity = target as Backgrounds
        val result = o as ActivityResult
        // -1 is Activity.RESULT_OK; cancelled results and results without data are ignored.
        if (result.resultCode == -1) {
            val data : Intent? = result.data
            if (data != null) {
                val path = Uri.parse(data.getStringExtra("trimmed_video_path")).toString()
                activity.applyMediaConfig("MEDIA_VIDEO", path)
            }
        }
    }

    override fun e(provider : G9.b_2<Any?>) {
        val component = target as d_2
        // Assignment, `m()` and the `b.b` call share the component's lock, so other code locking
        // on it never sees the new `b` before `m()` ran.
        synchronized (component) {
            component.b = provider.get() as F8.b_2
            component.m()
            component.b.b(component.a)
        }
    }
}
