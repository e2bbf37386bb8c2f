package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds category_option.xml, the options sheet of a category: its rows @id/actionView (ignoreCall),
 * @id/dispatchCall, @id/actionTwo and @id/dispatchingTwo. CategoryOptionSheet finds the views itself.
 */
public final class CategoryOptionBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout ignoreCall;
  public final LinearLayout dispatchCall;
  public final LinearLayout actionTwo;
  public final LinearLayout dispatchingTwo;

  public CategoryOptionBinding(final LinearLayout rootView, final LinearLayout ignoreCall,
      final LinearLayout dispatchCall, final LinearLayout actionTwo,
      final LinearLayout dispatchingTwo) {
    this.rootView = rootView;
    this.ignoreCall = ignoreCall;
    this.dispatchCall = dispatchCall;
    this.actionTwo = actionTwo;
    this.dispatchingTwo = dispatchingTwo;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
