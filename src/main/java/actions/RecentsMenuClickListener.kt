/*
 * Handles the recents toolbar's menu items. Filter and style need the hosting activity as a
 * DialerActivityv2; when it is not one, those branches do nothing but still report the item as
 * handled.
 */
package actions

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import alerts.AlertDialogBuilder
import app.handlers.StyleDialogConfigurer
import app.ui.listeners.DialogCallbackDispatcher
import app.ui.listeners.FilterClickHandler
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import kotlin.jvm.internal.Ref

/**
 * The recents page's toolbar menu: filter the calls (the home screen's filter dialog), the list
 * style, and clearing the call log after a confirmation.
 */
class RecentsMenuClickListener(private val fragment: RecentTabFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = fragment.activity as? DialerActivityv2
        return when (item.itemId) {
            R.id.recents_filter -> {
                activity?.let { FilterClickHandler(it, 1).onClick(null) }
                true
            }
            R.id.recents_style -> {
                activity?.let { home ->
                    val style = Ref.ObjectRef<String>()
                    style.element = home.preferences().currentStyle()
                    val builder = AlertDialogBuilder(home, R.style.AlertDialogCustom)
                    StyleDialogConfigurer(home, style).invoke(builder)
                    builder.create().show()
                }
                true
            }
            R.id.recents_clear -> {
                // requireContext throws if the fragment is detached, unlike the filter and style
                // branches, which skip quietly.
                val builder = AlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogCustom)
                // DialogCallbackDispatcher kind 1 fills in the builder before create; this method
                // itself clears nothing.
                DialogCallbackDispatcher(fragment, 1).invoke(builder)
                builder.create().show()
                true
            }
            else -> false
        }
    }
}
