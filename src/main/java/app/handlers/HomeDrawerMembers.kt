package app.handlers

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.navigation.NavOptions
import app.dialog.AddProfileClickListener
import app.dialog.ButtonClickListener
import app.dialog.ClickActionListener
import app.dialog.RouteClickListener
import app.ui.listeners.ActionClickListener2
import app.ui.listeners.DispatchClickListener
import app.ui.listeners.DispatchingClickListener2
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity
import com.zenvovo.phoneapp.ui.activities.games.QuizAndGamesActivity

/** The home screen's drawer ([root]) and the entries in it that other screens press. */
class HomeDrawerViews(val root: LinearLayout) {
    /** The drawer's "buy pro" entry (buy_pro_button), null when the drawer shows none. */
    val buyProButton: View?
        get() = root.findViewById(R.id.buy_pro_button)
}

/** The drawer of the home screen, null before its layout is set. */
val DialerActivityv2.homeDrawerBinding: HomeDrawerViews?
    get() = findViewById<LinearLayout>(R.id.homeDrawer)?.let { HomeDrawerViews(it) }

/**
 * The bar's menu button opens the drawer ([MenuClickDispatcher] 0); each drawer row runs its
 * handler, the buy-pro button the pro page's; the quiz row opens the quiz and games.
 */
fun DialerActivityv2.setUpDrawer() {
    binding.header.toolbar.setNavigationOnClickListener(MenuClickDispatcher(this, 0))
    mapOf(
        R.id.buy_pro_button to ButtonClickListener(this, 1),
        // Opened again from its own page, the groups page stays one page on the back stack.
        R.id.drawer_groups to View.OnClickListener {
            closeDrawer()
            navController.navigate(R.id.nav_group_page, null, NavOptions.Builder().setLaunchSingleTop(true).build())
        },
        R.id.drawer_notes to View.OnClickListener { closeDrawer(); startActivity(Intent(this, NotesActivity::class.java)) },
        R.id.drawer_profiles to AddProfileClickListener(this, 1),
        R.id.drawer_call_status to RouteClickListener(this, 2),
        R.id.drawer_invite to ClickActionListener(this, 1),
        R.id.drawer_support to DispatchClickListener(this, 3),
        R.id.drawer_feedback to DispatchingClickListener2(this, 3),
        R.id.drawer_quiz to View.OnClickListener {
            closeDrawer()
            startActivity(Intent(this, QuizAndGamesActivity::class.java))
        },
        R.id.drawer_troubleshoot to app.ui.listeners.NavigationClickListener(this, 1),
        R.id.drawer_privacy to ActionClickListener2(this, 2),
        R.id.drawer_blog to app.dialog.NavigationClickListener(this, 2),
        R.id.drawer_instagram to app.dialog.ActionClickListener(this, 2),
    ).forEach { (id, listener) -> findViewById<View>(id).setOnClickListener(listener) }
}
