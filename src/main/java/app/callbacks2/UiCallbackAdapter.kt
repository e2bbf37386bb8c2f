/*
 * Adapter whose host is cast per callback: a category screen for media picker results, a player
 * for completion events, the first-launch screen for window insets, and a settings fragment for
 * preference clicks.
 */
package app.callbacks2

import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import coroutines.CoroutineLauncher as Launchers
import eventing.ListenerRegistry
import insets.InsetsListener
import insets.WindowInsetsWrapper
import lifecycle.LifecycleScopeHelper as LifecycleScopes
import playercore.EventFlags
import playercore.PlayerInterface
import uiwidgets.ControlGroup

class UiCallbackAdapter(val host: Any) :
    ListenerRegistry.CompletionEvent<Any?>, ControlGroup.Listener, Preference.OnPreferenceClickListener, InsetsListener,
    androidx.activity.result.ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        val activity = host as AddCategories
        val uris = result as List<*>
        // An empty list does nothing. Otherwise the pick continuation is launched in the
        // activity's lifecycle scope, which ties it to that activity's lifecycle.
        if (uris.isNotEmpty()) {
            Launchers.launch(
                LifecycleScopes.scopeOf(activity),
                null,
                null,
                AddCategories.PickMultipleMediaContinuation(activity, uris, null),
                3
            )
        }
    }

    override fun onComplete(result: Any?, flags: EventFlags?) {
        val player = host as PlayerImpl
        val listener = result as PlayerInterface.Listener
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val activity = host as FirstLaunchActivity
        val navInsets = insets.impl.getInsets(7)
        val binding = activity.binding
        val linearLayout = binding.belowLayout
        // Missing layoutParams throw immediately, and present ones must be margin params or the
        // cast fails.
        val params = linearLayout.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
        val mp = params as ViewGroup.MarginLayoutParams
        mp.bottomMargin = navInsets.bottom
        // The params are assigned back so the view applies the new bottom margin.
        linearLayout.layoutParams = params
        return WindowInsetsWrapper.CONSUMED
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return JoltSettingsFragment.onContactSupportClicked(host as JoltSettingsFragment, preference)
    }
}
