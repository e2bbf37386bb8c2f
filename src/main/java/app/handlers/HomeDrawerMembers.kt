package app.handlers

import android.view.View
import android.widget.LinearLayout
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The home screen's drawer ([root]) and the entries in it that other screens press. */
class HomeDrawerViews(val root: LinearLayout) {
    /** The drawer's "buy pro" entry (buy_pro_button), null when the drawer shows none. */
    val buyProButton: View?
        get() = root.findViewById(R.id.buy_pro_button)
}

/** The drawer of the home screen, null before its layout is set. */
val DialerActivityv2.homeDrawerBinding: HomeDrawerViews?
    get() = findViewById<LinearLayout>(R.id.homeDrawer)?.let { HomeDrawerViews(it) }
