/*
 * Dialog confirm callback that stores the style held in the shared reference under
 * RECENT_LIST_STYLE, logs the change and reloads the recents view model.
 */
package app.handlers

import android.content.DialogInterface
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import kotlin.jvm.internal.Ref

class RecentStyleSaver(
    val owner: DialerActivityv2,
    val newStyle: Ref.ObjectRef<String>,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        p1 as DialogInterface
        // Nothing is logged, written or reloaded when the chosen style equals the current one, for
        // example when confirm is pressed without switching.
        if (newStyle.element != owner.joltPreference.currentStyle()) owner.apply {
            AppUtils.execute(AnalyticsEvent(newStyle.element, 1)); AppUtils.execute(AnalyticsEvent("RECENT_STYLE_UPDATED", 1))
            val editor = joltPreference.inner.edit()
            editor.putString("RECENT_LIST_STYLE", newStyle.element)
            editor.commit()
            editor.apply()
            viewModel.reload(); viewModel.refresh()
        }
        return Unit
    }
}
