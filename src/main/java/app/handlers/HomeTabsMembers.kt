package app.handlers

import android.widget.ImageView
import androidx.core.view.isVisible
import app.analytics.formatDate
import app.backup.FeatureFlags
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import models.TabItem

/**
 * The choices of the tabs page (TabsActivity): the bar's label style (TAB_STYLE) and, when the
 * screen opens afresh, the default tab once one was chosen (DEFAULT_TAB). A page shown again whose
 * tab was switched off gives way to the page the home opens on.
 */
fun DialerActivityv2.applyTabChoices(opening: Boolean) {
    val settings = preferences()
    bottomNavigation.labelVisibilityMode = settings.tabStyle
    val switchedOff = settings.loadTabs().any { !it.shown && TabItem.menuItemId(it.id) == currentDestinationId }
    if (!opening && !switchedOff) return
    if (settings.prefs.contains(JoltPreference.KEY_DEFAULT_TAB)) openTab(settings.selectedTabId())
    else if (switchedOff) openTab(navController.graph.startDestinationId)
}

/** The image chosen on the tab background page ("tabs_background") behind the home's pages, tinted as its preview shows it. */
fun DialerActivityv2.showTabsBackground() {
    val path = preferences().inner.getString("tabs_background", null)
    val view = findViewById<ImageView>(R.id.homeTabsBackground)
    view.isVisible = !path.isNullOrEmpty()
    if (!path.isNullOrEmpty()) Glide.with(this).load(path).centerCrop().into(view)
}

/**
 * The "go pro" card, for users without pro unless it was closed today or for good; its close
 * button is [ButtonClickHandler] kind 0.
 */
fun DialerActivityv2.setUpProCard() {
    val card = buyProBinding ?: return
    val prefs = joltPreferences.inner
    val closed = prefs.getBoolean("dont_show_this_again", false) ||
        !prefs.getBoolean("can_show_pro_home_" + formatDate(System.currentTimeMillis(), "dd MMM yyyy"), true)
    if (FeatureFlags.isPro() || closed) onProCardClosed() else card.close.setOnClickListener(ButtonClickHandler(this, 0))
}
