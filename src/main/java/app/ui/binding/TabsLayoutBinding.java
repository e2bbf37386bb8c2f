package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the tabs preview page (layout fragment_tabs_preview): a bottom navigation bar and the
 * container that receives the chosen tab layout.
 */
public final class TabsLayoutBinding implements ViewBinding {

  public final RelativeLayout       root;
  public final BottomNavigationView bottomNav;
  public final LinearLayout         tabsContainer;

  public TabsLayoutBinding(final RelativeLayout root, final BottomNavigationView bottomNav,
      final LinearLayout tabsContainer) {
    this.root = root;
    this.bottomNav = bottomNav;
    this.tabsContainer = tabsContainer;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
