package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds category_pick.xml, the sheet that picks what to add to a category: its rows @id/actionView
 * (navigationOption), @id/clickOption and @id/buttonOption. The last argument is the generated
 * binding's unused flag. CategoryPickSheet finds the views itself.
 */
public final class CategoryPickBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout navigationOption;
  public final LinearLayout clickOption;
  public final LinearLayout buttonOption;

  public CategoryPickBinding(final LinearLayout rootView, final LinearLayout navigationOption,
      final LinearLayout clickOption, final LinearLayout buttonOption, final int flags) {
    this.rootView = rootView;
    this.navigationOption = navigationOption;
    this.clickOption = clickOption;
    this.buttonOption = buttonOption;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
