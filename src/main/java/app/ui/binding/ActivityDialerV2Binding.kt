/*
 * Wraps the inflated home layout in typed references. inflate builds the view tree with no parent
 * and passes it to bind. bind casts the root to a DrawerLayout, looks up each child view by id,
 * and groups the toolbar pieces in a nested Header.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvovo.phoneapp.R

/** The views of layout/activity_dialer_v2.xml, the home screen. */
class ActivityDialerV2Binding private constructor(
    private val rootView: DrawerLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val header: Header,
    @JvmField val homeLoading: ProgressBar,
    @JvmField val bottomNavigation: BottomNavigationView,
    @JvmField val homeDrawer: LinearLayout,
) : ViewBinding {

    override fun getRoot(): DrawerLayout = rootView

    /** The top bar: the toolbar and the dot that marks an available update. */
    class Header(
        @JvmField val root: FrameLayout,
        @JvmField val toolbar: MaterialToolbar,
        @JvmField val updateDot: View,
    )

    companion object {
        /**
         * With a null parent, LayoutInflater has nothing to build layout params from, so the
         * root's own layout_ attributes are not turned into LayoutParams.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDialerV2Binding =
            bind(inflater.inflate(R.layout.activity_dialer_v2, null, false))

        @JvmStatic
        fun bind(view: View): ActivityDialerV2Binding {
            // The root itself is the drawer, so it is passed twice, as rootView and as
            // drawerLayout. A root of any other type makes this cast throw ClassCastException.
            val drawer = view as DrawerLayout
            return ActivityDialerV2Binding(
                drawer,
                drawer,
                Header(
                    view.findViewById(R.id.header),
                    view.findViewById(R.id.toolbar),
                    view.findViewById(R.id.updateDot),
                ),
                view.findViewById(R.id.homeLoading),
                view.findViewById(R.id.bottomNavigation),
                view.findViewById(R.id.homeDrawer),
            )
        }
    }
}
